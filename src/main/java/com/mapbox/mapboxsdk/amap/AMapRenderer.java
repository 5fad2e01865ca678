/*
 * Hosts a native map renderer inside another map's GL surface, rendering into an offscreen
 * framebuffer from FboWrapper and copying it onto the host viewport with a supplied matrix. The
 * constructor initialises the native side with the file source, density and cache directory, then
 * queues the stored access token. The host calls onSurfaceCreated, onSurfaceChanged and
 * onDrawFrame on its render thread; each frame picks from zoom and region state whether to render
 * and whether to stencil. Other threads post work through queueEvent into a shared locked list,
 * drained one task per rendered frame, and onDestroy releases the framebuffer and native side.
 */
package com.mapbox.mapboxsdk.amap;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.mapcore.util.fm;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.amap.fbo.FboWrapper;
import com.mapbox.mapboxsdk.http.HTTPRequest;
import com.mapbox.mapboxsdk.maps.renderer.MapRendererRunnable;
import com.mapbox.mapboxsdk.maps.renderer.MapRendererScheduler;
import com.mapbox.mapboxsdk.storage.FileSource;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * AMapRenderer is implementation of {@link MapRendererScheduler}
 */
public class AMapRenderer implements MapRendererScheduler {
  /**
   * 地图请求渠道标识
   */
  public static String MAP_URL_SERVER_CHANNEL = "&channel=amapapi";
  public static Context mContext;

  FileSource fileSource = null;
  /**
   * Only read when the first action is recorded: non-zero is reported to recordMapBoxAction as
   * true, zero as false.
   */
  private long nativePtr = 0;
  /**
   * Tasks posted from any thread, guarded by locking the list itself; onDrawFrame runs the oldest
   * one per rendered frame, so a queued task waits until a frame actually reaches the render step.
   */
  private List<Runnable> runnables = new ArrayList();

  private boolean isAbroad = true;

  /**
   * When false, onDrawFrame draws nothing and forces abroadState back to in-China.
   */
  private boolean enable = true;

  /**
   * 是否记录埋点上传行为
   */
  private boolean isRecordActivon = false;

  /**
   * 是否进行过国内国外判断，保证在国内的不再进行判断
   */
  private boolean isAbroadAuthed = false;

  /**
   * 国内外的状态 1  在国内  0 国内国外的交界区  -1 在国外
   * 默认为在国内
   */
  private int abroadState = STATE_IN_CHINA_COMPLETE;

  /**
   * 在国内判定 完成
   */
  public final static int STATE_IN_CHINA_COMPLETE = 1;

  /**
   * 在边界上，未完成判断
   */
  public final static int STATE_SECTION_IN_CHINA = 0;

  /**
   * 不在国内,判断完成
   */
  public final static int STATE_NOT_IN_CHINA_COMPLETE = -1;

  /**
   * 当前使用的矢量地图的样式
   */
  private String curMapStyleKey = "";

  /**
   * 首次离线样式文件是否下载完成
   */
  private boolean firstDownloadStyleFinish = false;

  /**
   * 绑定的控件
   */
  private AMapRendererExtraImp aMapRendererExtraImp;

  private Thread mAbroadVerfy;

  /**
   * Null after onDestroy; onDrawFrame then returns before binding or rendering.
   */
  private FboWrapper fboWrapper;

  /**
   * 高德地图使用的最小层级
   */
  private int amapShowedMinLevel = 3;
  public static final int MAX_MAPBOX_SHOW_ZOOM = 6;
  /**
   * With the defaults the AMap range is 3 to 6, so onDrawFrame takes its first branch (max greater
   * than min).
   */
  private int amapShwoedMaxLevel = MAX_MAPBOX_SHOW_ZOOM;
  private Context context;

  /**
   * 预绘制计数，前 MAP_PRE_DRAWCOUNTER 帧持续请求重绘
   */
  private int pre_counter=0;
  /**
   * Number of rendered frames after construction that each request another render from the host.
   */
  private int MAP_PRE_DRAWCOUNTER =100;

  /**
   * fileSource must exist before nativeInitialize, which receives it; the framebuffer takes the
   * static scales as they are at this moment.
   */
  public AMapRenderer(Context context, AMapRendererExtraImp aMapRendererExtraImp) {
    this.aMapRendererExtraImp = aMapRendererExtraImp;
    this.context=context;
    fileSource = FileSource.getInstance(context);
    float pixelRatio = context.getResources().getDisplayMetrics().density;
    String cachePath = context.getCacheDir().getAbsolutePath();
    nativeInitialize(this, fileSource, pixelRatio, cachePath, "Roboto");
    fboWrapper = new FboWrapper(MAPBOX_WIDTH_SCALE, MAPBOX_HEIGHT_SCALE, this.aMapRendererExtraImp);
    readLocalToken();
  }

  /**
   * Read only when the constructor builds the FboWrapper, so later changes do not affect an
   * existing renderer.
   */
  public static float MAPBOX_WIDTH_SCALE = 1;

  public static float MAPBOX_HEIGHT_SCALE = 1;

  public String getCurMapStyleKey() {
    return curMapStyleKey;
  }

  public void setCurMapStyleKey(String curMapStyleKey) {
    this.curMapStyleKey = curMapStyleKey;
  }

  public boolean isFirstDownloadStyleFinish() {
    return firstDownloadStyleFinish;
  }

  public void setFirstDownloadStyleFinish(boolean firstDownloadStyleFinish) {
    this.firstDownloadStyleFinish = firstDownloadStyleFinish;
  }

  public int getAbroadState() {
    return abroadState;
  }

  /**
   * 修改国内国外状态
   */
  public void setAbroad(boolean isAbroad) {
    this.isAbroad = isAbroad;
  }

  /**
   * 当前是否启用透明底图
   */
  public void setEnable(boolean enable) {
    this.enable = enable;
  }

  public boolean isEnable() {
    return enable;
  }

  /**
   * Reads the token persisted by setAccelerateNetworkToken, falling back to the placeholder when
   * empty, and applies it to the Mapbox singleton and the file source; being queued, it runs on
   * the render thread on the first rendered frame.
   */
  private void readLocalToken() {
    queueEvent(new Runnable() {
      @Override
      public void run() {
        if (context != null) {
          String mapStyleToken = (String) fm.b(context, "amap_mapstyToken",
              "amap_mapstyToken", "");
          if (TextUtils.isEmpty(mapStyleToken)) {
            mapStyleToken = "YOUR_MAPBOX_ACCESS_TOKEN";
          }
          Mapbox.getInstance(context, mapStyleToken);
          if (fileSource != null) {
            fileSource.setAccessToken(mapStyleToken);
          }
        }
      }
    });
  }

  /**
   * 传入mapstyeToke
   */
  public void setAccelerateNetworkToken(String mapStyleToken) {
    if (fileSource != null) {
      fileSource.setAccessToken(mapStyleToken);
      if (context != null) {
        fm.a(context, "amap_mapstyToken", "amap_mapstyToken", mapStyleToken);
      }
    }
  }

  /**
   * 设置是否使用加速域名
   */
  public static void setAccelerateNetworkInChinese(boolean isChinese) {
    HTTPRequest.setAccelerateNetworkInChinese(isChinese);
  }

  /**
   * The framebuffer is prepared before the native side is told about the new surface.
   */
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    if (fboWrapper != null) {
      fboWrapper.onSurfaceCreated(gl, config);
    }
    nativeOnSurfaceCreated();
  }

  public void onSurfaceChanged(GL10 gl, int width, int height) {
    if (fboWrapper != null) {
      fboWrapper.onSurfaceChanged(gl, width, height);
    }
    nativeOnSurfaceChanged(width, height);
  }

  /**
   * With range 3..6: zoom 5 turns stencil off and renders; zoom 10 with state 1 turns stencil on
   * and returns without drawing; zoom 10 with state 0 stencils and renders; state -1 at zoom 10
   * renders unstencilled. If max is not above min, zoom 6 or below returns and higher zooms follow
   * the same state rule.
   */
  public void onDrawFrame(int mVPWidth, int mVPHeight, float mapZoomer,
                          float[] matrix, int abroadState, boolean isRequestToken) {
    // Runs every frame, even when disabled, so the native field of view tracks the host
    // projection.
    setFov(getFov());
    if (enable && isRequestToken) {
      this.abroadState = abroadState;
      doAbroadAuth();
      // Reported once per renderer; later frames skip this block.
      if (!isRecordActivon) {
        if (nativePtr != 0) {
          if (aMapRendererExtraImp != null) {
            aMapRendererExtraImp.recordMapBoxAction(true);
          }
        } else {
          if (aMapRendererExtraImp != null) {
            aMapRendererExtraImp.recordMapBoxAction(false);
          }
        }

        isRecordActivon = true;
      }

      if (fboWrapper == null) {
        return;
      }
      //可显示的amap层级，显示amap图层
      if (amapShwoedMaxLevel > amapShowedMinLevel) {
        if (abroadState != STATE_NOT_IN_CHINA_COMPLETE && (mapZoomer > amapShwoedMaxLevel ||
            mapZoomer < amapShowedMinLevel)) {
          fboWrapper.setStencilEnable(true);
          if (abroadState == STATE_IN_CHINA_COMPLETE) {
            // 在国内
            return;
          }
        } else {
          fboWrapper.setStencilEnable(false);
        }
      } else {//绘制大于6的层级
        if (mapZoomer <= MAX_MAPBOX_SHOW_ZOOM) {
          return;
        }
        if (abroadState != STATE_NOT_IN_CHINA_COMPLETE) {
          fboWrapper.setStencilEnable(true);
          if (abroadState == STATE_IN_CHINA_COMPLETE) {
            // 在国内
            return;
          }
        } else {
          fboWrapper.setStencilEnable(false);
        }
      }

      fboWrapper.bindFBO();

      nativeRender();
      // At most one task per frame runs, after nativeRender and while the framebuffer is still
      // bound.
      synchronized (runnables) {
        if (runnables.size() > 0) {
          Runnable runnable = runnables.remove(0);
          runnable.run();
        }
      }
      fboWrapper.setDrawTextRect(true);
      fboWrapper.drawFBOToTexture(mVPWidth, mVPHeight, matrix);

      //前若干帧持续请求重绘
      if (pre_counter<MAP_PRE_DRAWCOUNTER){
        pre_counter++;
        if (aMapRendererExtraImp!=null){
          aMapRendererExtraImp.requestRender();
        }
      }
    } else {
      // Disabled or not requested: getAbroadState then reports 1 regardless of the host value.
      this.abroadState = STATE_IN_CHINA_COMPLETE;
    }
  }

  /**
   * Left empty; redraws are requested through aMapRendererExtraImp instead.
   */
  @Override
  public void requestRender() {
  }

  /**
   * Nulling fboWrapper makes later enabled frames return before rendering.
   */
  public void onDestroy() {
    if (mAbroadVerfy != null) {
      mAbroadVerfy.interrupt();
      mAbroadVerfy = null;
    }

    if (fboWrapper != null) {
      fboWrapper.destroy();
      fboWrapper = null;
    }
    nativeDestroy();
  }

  /**
   * Retried on every enabled frame until requestAbroadAuth returns true; a thrown error is printed
   * and the next frame tries again.
   */
  private void doAbroadAuth() {
    if (!isAbroadAuthed) {
      try {
        if (aMapRendererExtraImp != null && aMapRendererExtraImp.requestAbroadAuth()) {
          isAbroadAuthed = true;
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * For a standard perspective matrix element 5 is cot(fovy/2), so fovy = 2*atan(1/m[5]); m[5] = 1
   * gives 2*atan(1) ≈ 1.5708 rad. Returns 0 with no host or fewer than six elements.
   */
  private float getFov() {
    if (aMapRendererExtraImp == null) {
      return 0;
    }
    float[] projectionMatrix = aMapRendererExtraImp.getProjectionMatrix();
    if (projectionMatrix == null || projectionMatrix.length <= 5) {
      return 0;
    }
    return (float) (2 * Math.atan(1.0 / projectionMatrix[5]));
  }


  @Override
  public void queueEvent(Runnable runnable) {
    synchronized (runnables) {
      runnables.add(runnable);
    }
  }

  void queueEvent(final MapRendererRunnable runnable) {
    queueEvent((Runnable) runnable);
  }

  /**
   * Queued, so the style changes on the render thread on a later rendered frame, in order with
   * other tasks.
   */
  public void setStyleUrl(final String url) {
    queueEvent(new Runnable() {
      @Override public void run() {
        nativeSetStyleUrl(url);
      }
    });
  }

  /**
   * No checks; a max not above the min switches onDrawFrame to the rule that only zooms above 6
   * are drawn.
   */
  public void setAMapShowedLevel(int minzoom, int maxzoom) {
    amapShowedMinLevel = minzoom;
    amapShwoedMaxLevel = maxzoom;
  }

  public void setCameraPosition(double latitude, double longitude, float bearing, float tilt
      , float zoom) {
    nativeSetCameraPosition(latitude, longitude, bearing, tilt, zoom);
  }

  public void updateStatusWith(double latitude, double longitude, double contentPaddingLeft,
                               double contentPaddingTop, double contentPaddingRight,
                               double contentPaddingBottom, double angle, double rotX,
                               double rotY, double skewX, float width, float height) {
    nativeUpdateStatusWith(latitude, longitude, contentPaddingLeft, contentPaddingTop,
            contentPaddingRight, contentPaddingBottom, angle, rotX, rotY, skewX, width, height);
  }

  public void scrollBy(float x, float y) {
    nativeScrollBy(x, y);
  }

  /**
   * Overwritten by onDrawFrame every frame with the value from getFov.
   */
  public void setFov(float fov) {
    nativeSetFov(fov);
  }

  /**
   * Passes the four corner coordinates and viewport size to the native side and returns the zoom
   * it computes.
   */
  public float getFitZoomLevel(double lefttopLon, double lefttoplat, double righttopLon,
                               double righttoplat, double leftbottomlon, double leftbottomlat,
                               double rightbottomlon, double rightbottomlat, float width,
                               float height) {
    return nativeGetCameraPositionByPoints(lefttopLon, lefttoplat, righttopLon, righttoplat,
            leftbottomlon, leftbottomlat, rightbottomlon, rightbottomlat, width, height);
  }

  private native void nativeSetStyleUrl(String url);

  private native void nativeInitialize(AMapRenderer mapRenderer, FileSource fileSource,
                                       float pixelRatio, String cachePath, String font);

  protected native void nativeDestroy();

  private native void nativeOnSurfaceCreated();

  private native void nativeOnSurfaceChanged(int width, int height);

  private native void nativeRender();


  private native void nativeScrollBy(float dx, float dy);

  private native void nativeSetFov(float fov);

  private native void nativeSetCameraPosition(double latitude, double longitude, float bearing
      , float tilt, float zoom);

  private native float nativeGetCameraPositionByPoints(double lefttopLon, double lefttoplat,
                                                       double righttopLon, double righttoplat,
                                                       double leftbottomlon, double leftbottomlat,
                                                       double rightbottomlon,
                                                       double rightbottomlat, float width,
                                                       float height);

  private native void nativeUpdateStatusWith(double latitude, double longitude, double
      contentPaddingLeft,
                                             double contentPaddingTop, double contentPaddingRight,
                                             double contentPaddingBottom, double angle, double rotX,
                                             double rotY, double skewX, float width, float height);
}
