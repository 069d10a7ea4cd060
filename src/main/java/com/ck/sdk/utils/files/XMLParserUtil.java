/*
 * Loads one carrier's goods from an assets XML file into a map from productId to each good's
 * attributes. The pull parser sets a flag at the carrier's start tag and clears it at its end tag,
 * and collects only good tags seen while the flag is set. Any read or parse error is logged, and
 * the goods gathered up to that point are returned.
 */
package com.ck.sdk.utils.files;

import android.util.Log;
import android.util.Xml;

import com.ck.sdk.CKSDK;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 解析assets/ck_pay_goods.xml中的计费点
 */
public class XMLParserUtil {

	public static final String PAYCODE = "paycode";

	/**
	 * Reads the <good> entries inside the carrier's element: productId -> that good's attributes.
	 */
	public static HashMap<String, HashMap<String, String>> loadCKPayGoods(String carrier) {
		HashMap<String, HashMap<String, String>> goods = new HashMap<String, HashMap<String, String>>();
		try {
			InputStream in = CKSDK.getInstance().getApplication().getAssets().open("ck_pay_goods.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			boolean inCarrier = false;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				// With carrier "CMCC_MM", a good tag with productId="1" inside the CMCC_MM element
				// gives the entry "1" mapped to all of that tag's attributes; goods under other
				// elements are skipped.
				if (type == XmlPullParser.START_TAG && carrier.equals(parser.getName())) {
					inCarrier = true;
				} else if (type == XmlPullParser.END_TAG && carrier.equals(parser.getName())) {
					inCarrier = false;
				} else if (type == XmlPullParser.START_TAG && inCarrier && "good".equals(parser.getName())) {
					HashMap<String, String> good = new HashMap<String, String>();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						good.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
					// A good without a productId attribute is stored under the null key, and a
					// repeated productId replaces the earlier entry.
					goods.put(good.get("productId"), good);
				}
			}
			in.close();
		} catch (Exception e) {
			Log.e("XMLParserUtil", "load ck_pay_goods.xml failed", e);
		}
		return goods;
	}

	public static HashMap<String, String> getGoodInfo(HashMap<String, HashMap<String, String>> goods, String productId) {
		// Null for a null map or an unknown product id.
		return goods == null ? null : goods.get(productId);
	}
}
