package mm.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for China Mobile MM billing's listener (no registry serves the SDK).
 */
public interface OnPurchaseListener {

	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(String code, HashMap<String, Object> info);

	void onInitFinish(String code);

	void onQueryFinish(String code, HashMap<String, Object> info);

	void onUnsubscribeFinish(String code);
}
