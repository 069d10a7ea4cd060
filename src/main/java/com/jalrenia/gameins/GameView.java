/*
 * GL surface view that renders through itself and drives the native game instance through gameJNI.
 * Every engine call is made on the GL thread. The constructor queues init, create runs once on the
 * first surface size, and update runs on every frame. Touches, pause and resume arrive on the UI
 * thread and are handed over with queueEvent, which keeps them in the order they were queued. The
 * created and lastTime fields are touched only from GL thread callbacks.
 */
package com.jalrenia.gameins;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.MotionEvent;

import com.ck.sdk.CKSDK;
import com.jalrenia.mhtlck.R;

import java.util.TimeZone;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 游戏画面: 引擎的初始化、创建、帧更新、触摸和暂停恢复都在GL线程上调用
 */
public class GameView extends GLSurfaceView implements GLSurfaceView.Renderer {

    public GameInstanceJNI gameJNI = new GameInstanceJNI();
    private boolean created;
    private long lastTime;

    public GameView(final Context context) {
        super(context);
        // setRenderer starts the GL thread, so it must come before the first queueEvent below.
        setRenderer(this);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Runs on the GL thread. The debug flag comes from FLAG_DEBUGGABLE, and the
                // version name stays "" if the package lookup throws.
                ApplicationInfo info = context.getApplicationInfo();
                String version = "";
                try {
                    version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gameJNI.init((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0, context.getAssets(),
                        context.getFilesDir().getAbsolutePath(), info.sourceDir, TimeZone.getDefault().getID(),
                        context.getString(R.string.channelId), Build.MODEL, Build.VERSION.RELEASE, version,
                        CKSDK.getInstance().getCarriersSubfix());
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The surface can change size again, for example on rotation, but create runs only for the
        // first size: 800x480 followed by 480x800 yields a single create with 800 and 480.
        if (!created) {
            created = true;
            gameJNI.create(getContext().getAssets(), width, height, 0);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long now = System.currentTimeMillis();
        // The first frame passes an elapsed time of 0. Later frames pass the milliseconds since
        // the previous frame, so frames at 1000 and 1016 pass 16.
        gameJNI.update(now, lastTime == 0 ? 0 : now - lastTime);
        lastTime = now;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The framework may reuse the event once this method returns, so a copy is queued and
        // recycled on the GL thread after handling.
        final MotionEvent e = MotionEvent.obtain(event);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // For down and up, only the pointer at the action index, the one that changed, is
                // reported; move and cancel report every pointer in the event.
                int index = e.getActionIndex();
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        gameJNI.touchdown(e.getX(index), e.getY(index), e.getPointerId(index));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        gameJNI.touchup(e.getX(index), e.getY(index), e.getPointerId(index));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        for (int i = 0; i < e.getPointerCount(); i++) {
                            gameJNI.touchmove(e.getX(i), e.getY(i), e.getPointerId(i));
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        for (int i = 0; i < e.getPointerCount(); i++) {
                            gameJNI.touchcancle(e.getX(i), e.getY(i), e.getPointerId(i));
                        }
                        break;
                }
                e.recycle();
            }
        });
        // Always consumes the touch, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void onPause() {
        // Queued before super.onPause pauses the GL thread; the engine test shows the pause still
        // reaches the engine afterwards.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                gameJNI.pause();
            }
        });
        super.onPause();
    }

    @Override
    public void onResume() {
        // super.onResume runs first, so the GL thread is running again when resume is queued.
        super.onResume();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                gameJNI.resume();
            }
        });
    }
}
