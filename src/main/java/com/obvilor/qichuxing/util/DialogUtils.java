/*
 * Builds and shows the app's modal dialogs and pickers from static helpers: call prompts, notices,
 * version-update prompts with an in-app download flow, date and time pickers, service-term and
 * discount cards, a cancel-reason sheet and a cancel confirmation guarded by a countdown. The
 * version prompts route to showDownLoadDialog, goToMarket or goToWeb by updataType, and may finish
 * the calling Activity when the update is forced. The card and sheet dialogs share the static
 * mCustomDialog: each overwrites it on show and clears it in its dismiss listener, so their close
 * handlers act on whichever dialog the field currently holds. Results go back through the nested
 * listener types and OnTimeListener. The helpers create and change views, so call them on the main
 * thread.
 */
package com.obvilor.qichuxing.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.obvilor.qichuxing.AppApplication;
import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.ui.main.VersionInfo;
import com.obvilor.qichuxing.ui.main.home.HotCar;
import com.obvilor.qichuxing.ui.main.home.OnTimeListener;
import com.obvilor.qichuxing.ui.main.home.select.Car;
import com.obvilor.qichuxing.ui.main.order.bean.Order;
import com.obvilor.qichuxing.ui.main.order.bean.Reason;
import com.obvilor.qichuxing.ui.main.order.bean.ServiceItem;
import com.obvilor.qichuxing.util.language.SPUtil;
import com.obvilor.qichuxing.util.rxjava.RxView;
import com.obvilor.qichuxing.widget.CustomDialog;
import com.obvilor.qichuxing.widget.pop.SelDate.SelDatePopup;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Apart from the static mCustomDialog and the instance clickListener field it keeps no state; the
 * entry points take the host Context or Activity as a parameter.
 */
public class DialogUtils {

    /**
     * Set only through clickListener(...); static methods cannot read it, so showChooseTimeEn
     * takes its listener as a parameter instead.
     */
    private EnDateSelectedClickListener clickListener;

    /**
     * Phone-cancellation prompt: the positive button only closes the dialog, while the negative
     * one opens the dialer with the number prefilled. ACTION_DIAL does not place the call itself,
     * so no call permission is involved.
     */
    public static void showCall(Activity mActivity, String tel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(StringUtils.getString(R.string.Str_Reminder));
        builder.setMessage(StringUtils.getString(R.string.Str_cancelled_by_calling));
        builder.setCancelable(false);
        builder.setPositiveButton(StringUtils.getString(R.string.Str_Think_Again), null);
        builder.setNegativeButton(StringUtils.getString(R.string.Str_Call_Phone), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                mActivity.startActivity(intent);
            }
        });
        // Button colors are applied after show() because AlertDialog creates its buttons only
        // then; getButton returns null before that.
        AlertDialog alertDialog = builder.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mActivity.getResources().getColor(R.color.common_blue));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mActivity.getResources().getColor(R.color.gray_a3));
    }

    /**
     * Shows the number itself as the message under an empty title; here the positive button dials
     * and the negative one just closes, the reverse of the roles in showCall.
     */
    public static void callClient(Activity mActivity, String tel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("");
        builder.setMessage(tel);
        builder.setCancelable(false);
        builder.setNegativeButton(StringUtils.getString(R.string.Str_Cancel), null);
        builder.setPositiveButton(StringUtils.getString(R.string.Str_Call), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                mActivity.startActivity(intent);
            }
        });
        AlertDialog alertDialog = builder.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mActivity.getResources().getColor(R.color.common_blue));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mActivity.getResources().getColor(R.color.gray_a3));
    }

    /**
     * Single-button notice that back and outside taps cannot close; the OK button has no listener,
     * so pressing it only dismisses.
     */
    public static void showCancleInfo(Activity activity, String info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("");
        builder.setMessage(info);
        builder.setCancelable(false);
        builder.setPositiveButton(StringUtils.getString(R.string.Str_OK), null);
        AlertDialog dialog = builder.show();
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(activity.getResources().getColor(R.color.common_blue));
    }

    private static void goToMarket(Context context, String pkg) throws RuntimeException {
        if (TextUtils.isEmpty(pkg)) {
            pkg = "com.obvilor.qichuxing";
        }

        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Opens webUrl in whatever app handles ACTION_VIEW, with a built-in default when webUrl is
     * null or empty; unlike goToMarket, no caller catches a failure here.
     */
    private static void goToWeb(Context context, String webUrl) {
        if (TextUtils.isEmpty(webUrl)) {
            webUrl = "https://www.rentalapp.example";
        }

        final Uri uri = Uri.parse(webUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Custom-layout update prompt. margin is in dp and becomes horizontal decor padding; because
     * the window is MATCH_PARENT wide, that padding alone sets the visible width. Back and outside
     * taps cannot close it, so one of its two buttons must.
     */
    public static void showVersionUpdateDialog(final Activity context, final VersionInfo mVersionInfo,int margin) {
        // 用于当前完整板本更新的代码
        View mRoot = LayoutInflater.from(context).inflate(R.layout.dialog_utils_update_version, null);
        Dialog dialog = new Dialog(context, R.style.dialog);
        Window dialogWindow = dialog.getWindow();
        // Example: margin 24 at density 3.0 gives 72 px per side. When margin is 0 or negative, wx
        // is not positive and the else branch pads by one eighth of the screen width instead, e.g.
        // 135 px per side on a 1080 px screen.
        int wx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin,
                context.getResources().getDisplayMetrics());
        if (wx > 0) {
            dialogWindow.getDecorView().setPadding(wx, 0, wx, 0);
        } else {
            int w = ScreenSizeUtil.getScreenWidth(context);
            wx = w / 8;
            dialogWindow.getDecorView().setPadding(wx, 0, wx, 0);
        }
        int h = WindowManager.LayoutParams.WRAP_CONTENT;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = h;
        dialogWindow.setAttributes(lp);
        TextView tvNewVersion = (TextView) mRoot.findViewById(R.id.tv_new_version);
        tvNewVersion.setText(StringUtils.getString(R.string.Str_Discovery_New_Versions));
        TextView tvContent = (TextView) mRoot.findViewById(R.id.tv_content);
        TextView tvDialogCancel = (TextView) mRoot.findViewById(R.id.tv_delete);
        tvDialogCancel.setText(StringUtils.getString(R.string.Str_Think_Again));
        Button btUpdateNow = (Button) mRoot.findViewById(R.id.bt_update_now);
        btUpdateNow.setText(StringUtils.getString(R.string.Str_Upgrade_Now));
        dialog.setCancelable(false);
        dialog.setContentView(mRoot);
        // A forced update hides the cancel text entirely, leaving the update button as the only
        // way out.
        if (!mVersionInfo.forceUpdate) {
            tvDialogCancel.setVisibility(View.VISIBLE);
            tvDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            tvDialogCancel.setVisibility(View.GONE);
        }
        // When the check passes, the title is rebuilt as the base string followed by
        // newVersionName in parentheses.
        if (CheckUtil.isNotEmpty(Integer.valueOf(mVersionInfo.newVersionCode))) {
            tvNewVersion.setText(StringUtils.getString(R.string.Str_Discovery_New_Versions) + "(" + mVersionInfo.newVersionName + ")");
        }
        // Release notes follow the saved language: 1 uses updateContet; 2 and 3 prefer
        // updateContetEn, then updateContet, then a built-in note; any other positive value leaves
        // the layout's text as is; 0 or below uses updateContet. Notes go through Html.fromHtml,
        // so they may carry simple markup.
        int mLanguage = SPUtil.getInstance(AppApplication.getContext()).getSelectLanguage();
        if (mLanguage > 0) {
            switch (mLanguage) {
                case 1://中文
                    if (!TextUtils.isEmpty(mVersionInfo.updateContet)) {
                        tvContent.setText(Html.fromHtml(mVersionInfo.updateContet));
                    }
                    break;
                case 2:// 英文
                case 3:
                    if (CheckUtil.isNotEmpty(mVersionInfo.updateContetEn)) {
                        tvContent.setText(Html.fromHtml(mVersionInfo.updateContetEn));
                    } else if (!TextUtils.isEmpty(mVersionInfo.updateContet)) {
                        tvContent.setText(Html.fromHtml(mVersionInfo.updateContet));
                    } else {
                        tvContent.setText(Html.fromHtml("1.修复了一些bug"));
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (!TextUtils.isEmpty(mVersionInfo.updateContet)) {
                tvContent.setText(Html.fromHtml(mVersionInfo.updateContet));
            }
        }

        // Dismisses first, then routes by updataType: 0 downloads in-app and returns early, so
        // finishing a forced update is left to the download's completed callback; 1 tries the
        // store and falls back to the web on RuntimeException; 2 goes straight to the web; any
        // other value opens nothing. For all types except 0, a forced update then finishes the
        // Activity.
        btUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (mVersionInfo.updataType == 0) {
                    showDownLoadDialog(context, mVersionInfo);
                    return;
                } else if (mVersionInfo.updataType == 1) {
                    try {
                        goToMarket(context, mVersionInfo.marketPackage);
                    } catch (RuntimeException e) {
                        goToWeb(context, mVersionInfo.webUrl);
                    }
                } else if (mVersionInfo.updataType == 2) {
                    goToWeb(context, mVersionInfo.webUrl);
                }
                if (mVersionInfo.forceUpdate) {
                    context.finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * AlertDialog variant of the update prompt with the same updataType routing as
     * showVersionUpdateDialog; a null updateContet becomes an empty message. AlertDialog closes
     * itself after a button's listener runs, so no explicit dismiss is needed.
     */
    public static void showUpdateDilaog(final Activity mContext, final VersionInfo mVersionInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String title = StringUtils.getString(R.string.Str_Discovery_New_Versions);
        builder.setTitle(title);
        builder.setMessage(Html.fromHtml(mVersionInfo.updateContet == null ? "" : mVersionInfo.updateContet));
        builder.setCancelable(false);
        builder.setPositiveButton(StringUtils.getString(R.string.Str_Upgrade_Now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mVersionInfo.updataType == 0) {
                    showDownLoadDialog(mContext, mVersionInfo);
                    return;
                } else if (mVersionInfo.updataType == 1) {
                    try {
                        goToMarket(mContext, mVersionInfo.marketPackage);
                    } catch (RuntimeException e) {
                        goToWeb(mContext, mVersionInfo.webUrl);
                    }
                } else if (mVersionInfo.updataType == 2) {
                    goToWeb(mContext, mVersionInfo.webUrl);
                }
                if (mVersionInfo.forceUpdate) {
                    mContext.finish();
                }
            }
        });
        // The Think Again button is added only for optional updates; a forced prompt has just the
        // upgrade button and cannot be cancelled.
        if (!mVersionInfo.forceUpdate) {
            builder.setNegativeButton(StringUtils.getString(R.string.Str_Think_Again), null);
        }
        AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.gray_a3));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.common_blue));
    }

    /**
     * Downloads the APK into the app-specific external files directory, under a name built from
     * Coder.md5 of apkUrl plus .apk, then hands the file to FileUtils.openApk. A SYSDiaLogUtils
     * progress dialog opens in pending and closes on completion or error; paused and warn only
     * log, leaving any open progress dialog in place.
     */
    private static void showDownLoadDialog(final Activity mContext, final VersionInfo mVersionInfo) {
        final File mFile = new File(mContext.getExternalFilesDir(null), Coder.md5(mVersionInfo.apkUrl) + ".apk");
        FileDownloader.getImpl().create(mVersionInfo.apkUrl)
                .setPath(mFile.getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // pending fires before data arrives, so the progress dialog opens at 0 and
                        // the progress callback then updates it.
                        Log.i("FileDownloader-pending", "soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes);
                        SYSDiaLogUtils.showProgressBar(mContext
                                , SYSDiaLogUtils.SYSDiaLogType.RoundWidthNumberProgressBar
                                , "下载中...");
                        SYSDiaLogUtils.setProgressBar(0);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.i("FileDownloader-progress", "soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes);
                        // Multiplying by 100f moves the math to float, so soFarBytes * 100 cannot
                        // overflow int before the division; e.g. 512 of 2048 bytes gives 25, and
                        // 2047 of 2048 gives 99.95, truncated to 99.
                        int down = (int) ((soFarBytes * 100f) / totalBytes);
                        SYSDiaLogUtils.setProgressBar(down);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.i("FileDownloader-complete", "completed");
                        SYSDiaLogUtils.dismissProgress();
                        // openApk runs before finish(), so for a forced update the Activity closes
                        // only after the file has been handed over.
                        FileUtils.openApk(mContext, mFile);
                        if (mVersionInfo.forceUpdate) {
                            mContext.finish();
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.i("FileDownloader-paused", "paused");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Error only logs and closes the progress dialog; no retry starts, and the
                        // Activity stays open even for a forced update.
                        Log.i("FileDownloader-error", String.valueOf(e.getMessage()));
                        SYSDiaLogUtils.dismissProgress();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.i("FileDownloader-warn", "warn");
                    }
                }).start();
    }

    public void clickListener(EnDateSelectedClickListener listener) {
        clickListener = listener;
    }

    /**
     * English-locale date chooser: builds a SelDatePopup from messge and defValues and forwards
     * each date string the popup reports to back(). The listener is used without a null check, so
     * it must be supplied.
     */
    public static void showChooseTimeEn(Context mContext, String messge, String defValues, final EnDateSelectedClickListener mOnTimeSelectListener) {
        SelDatePopup mSelDatePopup = new SelDatePopup(mContext, false, messge, String.valueOf(defValues), false, true, new SelDatePopup.SelDateCallBack() {
            @Override
            public void selDate(String date) {
                mOnTimeSelectListener.back(date);
            }
        });
        mSelDatePopup.show();
    }

    /**
     * Bottom-sheet picker for year, month, day, hour and minute. defValues, minTime and maxTime
     * are epoch milliseconds unboxed by new Date(...), so none may be null; minTime and maxTime
     * bound the selectable range and are also pushed into the listener. Both direct uses of the
     * listener here are guarded, so it may be null.
     */
    public static void showChooseTime(Context mContext, String messge, Long defValues, Long minTime, Long maxTime,
                                      final OnTimeListener mOnTimeSelectListener) {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date(defValues));

        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date(minTime));

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date(maxTime));
        if (mOnTimeSelectListener != null) {
            mOnTimeSelectListener.setStartTime(minTime).setEndTime(maxTime);
        }

        // The six flags select the year, month, day, hour and minute columns and hide seconds; the
        // last label is empty to match the hidden column.
        TimePickerView pvTime = new TimePickerBuilder(mContext, mOnTimeSelectListener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText(StringUtils.getString(R.string.Str_Cancel))
                .setSubmitText(StringUtils.getString(R.string.Str_Sure))
                .setContentTextSize(15)
                .setTitleSize(15)
                .setTitleText(messge)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(mContext.getResources().getColor(R.color.color_0B0B0C))
                .setSubmitColor(mContext.getResources().getColor(R.color.color_CBB47C))
                .setCancelColor(mContext.getResources().getColor(R.color.color_0B0B0C))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)

                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel(StringUtils.getString(R.string.Str_Y)
                        , StringUtils.getString(R.string.Str_M)
                        , StringUtils.getString(R.string.Str_D)
                        , StringUtils.getString(R.string.Str_H)
                        , StringUtils.getString(R.string.Str_m)
                        , "")
                .isCenterLabel(true)
                .isDialog(true)
                .setLineSpacingMultiplier(2.5f)
                .build();

        // The picker's dialog goes to the listener along with the time bounds set above.
        Dialog mDialog = pvTime.getDialog();
        if (mOnTimeSelectListener != null) {
            mOnTimeSelectListener.setDialog(mDialog);
        }

        // 分钟只提供 0 和 30 两档
        View mMinView = pvTime.getDialogContainerLayout().findViewById(R.id.min);
        WheelView mWheelView = (WheelView) mMinView;
        // NumericWheelAdapter(0, 1) gives two items, indexes 0 and 1, and getItem scales each by
        // 30, so the wheel shows 0 and 30; e.g. index 1 returns 1 * 30 = 30. It replaces the
        // minute adapter after build(), so it must stay after build() and before show().
        NumericWheelAdapter mNumericWheelAdapter = new NumericWheelAdapter(0, 1) {
            @Override
            public Object getItem(int index) {
                return (Integer)super.getItem(index) * 30;
            }
        };
        mWheelView.setAdapter(mNumericWheelAdapter);

        // Pins the picker content to the bottom edge at full width and gives the window a bottom
        // slide animation, so it reads as a bottom sheet; skipped when no dialog was created.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }

        }
        pvTime.show();
    }


    /**
     * Shared by showServiceItemDialog, both discount dialogs and showCancleDialog. Each show
     * overwrites the reference and each dismiss listener resets it to null, which is why every
     * close handler checks for null and isShowing before dismissing.
     */
    private static CustomDialog mCustomDialog;

    /**
     * Centered card showing a service term's title and description; back and outside taps cannot
     * close it, so the close icon is its only way out.
     */
    public static void showServiceItemDialog(Context mContext, ServiceItem termCatalogBean) {
        View contentView = ContextUtils.inflate(mContext, R.layout.activity_car_orderplace_dialog);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        tvTitle.setText(termCatalogBean.termContent);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        tvContent.setText(termCatalogBean.termDescription);
        ImageView ivClose = contentView.findViewById(R.id.iv_closed);
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View v) {
                if (mCustomDialog != null && mCustomDialog.isShowing()) {
                    mCustomDialog.dismiss();
                }
            }
        }, ivClose);
        // Width is the screen width minus 32 dp in total, 16 dp per side when centered; e.g. 1080
        // px at density 3.0 gives 1080 - 96 = 984 px.
        int sidePadding = ContextUtils.dip2px(mContext, 32);
        mCustomDialog = new CustomDialog(mContext, contentView, Gravity.CENTER, ContextUtils.getSreenWidth() - sidePadding,
                ViewGroup.LayoutParams.WRAP_CONTENT, R.style.dialog);
        mCustomDialog.setCancelable(false);
        mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mCustomDialog = null;
            }
        });
        mCustomDialog.show();
    }

    /**
     * 确认取消的提示,取消按钮倒计时 5 秒后才可点击
     */
    public static void showTakeMoneyDialog(Context mContext, String mMessage, OnCancleOrderListener action) {
        // The negative button confirms through action.onCancle(), and the positive button just
        // closes; the message is shown as given under an empty title.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("");
        String message = mMessage;
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton(StringUtils.getString(R.string.Str_Confirmation_Damaged_Cancellation_5s),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        action.onCancle();
                    }
                });
        builder.setPositiveButton(StringUtils.getString(R.string.Str_let_me_see), null);
        AlertDialog alertDialog = builder.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.common_blue));
        final Button button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        // One-slot array so the anonymous Observer can store its Disposable where the dismiss
        // listener, another anonymous class, can reach it; a captured local could not be
        // reassigned from inside them.
        final Disposable[] mDisposable = new Disposable[1];
        // Emits 5, 4, 3, 2, 1 one second apart on an io thread, then completes; observation moves
        // to the main thread because every callback changes the button.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                for (int i = 5; i >= 1; i--) {
                    e.onNext(i);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {

            // Runs at subscription, before the first value, so the confirm button is already
            // disabled and greyed when the dialog appears.
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable[0] = d;
                button.setEnabled(false);
                button.setTextColor(mContext.getResources().getColor(R.color.gray_a3));
            }

            @Override
            public void onNext(Integer value) {
                // e.g. value 3 shows the base label followed by (3s).
                button.setText(StringUtils.getString(R.string.Str_Confirmation_Damaged_Cancellation) + "(" + value + "s)");
            }

            @Override
            public void onError(Throwable e) {

            }

            // After the last tick the label loses its countdown suffix and the button becomes
            // usable, about five seconds after the dialog appeared.
            @Override
            public void onComplete() {
                button.setText(StringUtils.getString(R.string.Str_Confirmation_Damaged_Cancellation));
                button.setEnabled(true);
                button.setTextColor(mContext.getResources().getColor(R.color.gray_24));
            }
        });

        // Disposing on dismiss stops further countdown updates to the button of a closed dialog;
        // the null assignment makes a second dismissal do nothing.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDisposable.length > 0 && mDisposable[0] != null) {
                    if (!mDisposable[0].isDisposed()) {
                        mDisposable[0].dispose();
                        mDisposable[0] = null;
                    }
                }
            }
        });
    }

    /**
     * Discount card for a HotCar.Discount: shows activityDescription, and shows the use-now action
     * and its divider only when a listener is given. Back and outside taps close it.
     */
    public static void showDiscountsDialogHotCar(Context mContext, final HotCar.Discount mActivityInfo, final OnImmediateClickListener listener) {
        View contentView = ContextUtils.inflate(mContext, R.layout.dialog_discounts);

        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);

        View viewLine2 = contentView.findViewById(R.id.viewLine2);
        TextView tv_immediate = (TextView) contentView.findViewById(R.id.tv_immediate);
        viewLine2.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        tv_immediate.setVisibility(listener != null ? View.VISIBLE : View.GONE);

        tv_content.setText(mActivityInfo.activityDescription);

        // One handler serves both views by id. The use-now path calls the listener before
        // dismissing, and only while the tracked dialog is showing.
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.iv_close://点关闭
                        if (mCustomDialog != null && mCustomDialog.isShowing()) {
                            mCustomDialog.dismiss();
                        }
                        break;
                    case R.id.tv_immediate://立即使用
                        if (mCustomDialog != null && mCustomDialog.isShowing()) {
                            if (listener != null) {
                                listener.onImmediateClick(v);
                                mCustomDialog.dismiss();
                            }
                        }
                        break;
                }
            }
        }, iv_close, tv_immediate);

        // Same width rule as showServiceItemDialog: screen width minus 32 dp in total.
        int sidePadding = ContextUtils.dip2px(mContext, 32);
        mCustomDialog = new CustomDialog(mContext, contentView, Gravity.CENTER, ContextUtils.getSreenWidth() - sidePadding,
                ViewGroup.LayoutParams.WRAP_CONTENT, R.style.dialog);
        mCustomDialog.setCancelable(true);
        mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mCustomDialog = null;
            }
        });
        mCustomDialog.show();
    }


    /**
     * Same card as showDiscountsDialogHotCar, but for a Car.Discount; the two differ only in that
     * parameter type.
     */
    public static void showDiscountsDialog(Context mContext, final Car.Discount mActivityInfo, final OnImmediateClickListener listener) {
        View contentView = ContextUtils.inflate(mContext, R.layout.dialog_discounts);

        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);

        View viewLine2 = contentView.findViewById(R.id.viewLine2);
        TextView tv_immediate = (TextView) contentView.findViewById(R.id.tv_immediate);
        viewLine2.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        tv_immediate.setVisibility(listener != null ? View.VISIBLE : View.GONE);

        tv_content.setText(mActivityInfo.activityDescription);

        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.iv_close://点关闭
                        if (mCustomDialog != null && mCustomDialog.isShowing()) {
                            mCustomDialog.dismiss();
                        }
                        break;
                    case R.id.tv_immediate://立即使用
                        if (mCustomDialog != null && mCustomDialog.isShowing()) {
                            if (listener != null) {
                                listener.onImmediateClick(v);
                                mCustomDialog.dismiss();
                            }
                        }
                        break;
                }
            }
        }, iv_close, tv_immediate);

        int sidePadding = ContextUtils.dip2px(mContext, 32);
        mCustomDialog = new CustomDialog(mContext, contentView, Gravity.CENTER, ContextUtils.getSreenWidth() - sidePadding,
                ViewGroup.LayoutParams.WRAP_CONTENT, R.style.dialog);
        mCustomDialog.setCancelable(true);
        mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mCustomDialog = null;
            }
        });
        mCustomDialog.show();
    }

    /**
     * Instance form of the padding logic in showVersionUpdateDialog: margin in dp becomes left and
     * right decor padding, falling back to one eighth of the screen width when the converted value
     * is not positive, and the window is set to full width with wrapped height.
     */
    private void setWidth(Context context, Dialog dialog, int margin) {
        Window dialogWindow = dialog.getWindow();
        int wx = dp2px(context, margin);
        if (wx > 0) {
            dialogWindow.getDecorView().setPadding(wx, 0, wx, 0);
        } else {
            int w = ScreenSizeUtil.getScreenWidth(context);
            wx = w / 8;
            dialogWindow.getDecorView().setPadding(wx, 0, wx, 0);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero, e.g. 16 dp at
     * density 2.75 gives 44 px, and 15 dp gives 41.25, truncated to 41.
     */
    private int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Callback for the discount dialogs' use-now action; it receives the tapped view.
     */
    public interface OnImmediateClickListener {
        void onImmediateClick(View v);
    }

    /**
     * Carries the order and reason chosen in showCancleDialog: both setters run before
     * getCancleInfo, so implementations can read mCancleOrder and mReason there.
     * showTakeMoneyDialog calls onCancle from its confirm button.
     */
    public abstract static class OnCancleOrderListener {
        protected Order mCancleOrder;
        protected Reason mReason;

        public void setmReasonTag(Reason mReasonTag) {
            this.mReason = mReasonTag;
        }

        public void setmOrder(Order mOrder) {
            this.mCancleOrder = mOrder;
        }


        public abstract void getCancleInfo(String orderNo);
        public abstract void onCancle();
    }

    /**
     * Receives the date string chosen in showChooseTimeEn.
     */
    public interface EnDateSelectedClickListener {
        void back(String date);
    }


    /**
     * 取消订单原因选择
     */
    public static void showCancleDialog(Context mContext, List<Reason> reasonList, Order mOrder, final OnCancleOrderListener mAction) {
        // Bottom sheet with one tappable row per Reason, in list order; an empty list leaves only
        // the cancel text. Each row carries its Reason as the view tag while tv_cancle has none,
        // which is how the shared handler tells them apart.
        View contentView = ContextUtils.inflate(mContext, R.layout.fragment_order_list_cancle_dialog);
        LinearLayout ll_content = (LinearLayout) contentView.findViewById(R.id.ll_content);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        // Every tap dismisses first. An untagged view, the cancel text, stops there; a reason row
        // copies the order number into its Reason, hands order and reason to mAction, and only
        // then calls getCancleInfo, so the setters must stay before that call.
        RxView.Action1 action1 = new RxView.Action1() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (mCustomDialog != null && mCustomDialog.isShowing()) {
                    mCustomDialog.dismiss();
                }
                if (tag == null) {
                    return;
                }
                Reason reason = (Reason) tag;
                reason.orderNo = mOrder.orderNo;
                mAction.setmOrder(mOrder);
                mAction.setmReasonTag(reason);

                mAction.getCancleInfo(mOrder.orderNo);
            }
        };
        RxView.setOnClickListeners(action1, tv_cancle);
        for (Reason itemObj : reasonList) {
            View childView = ContextUtils.inflate(mContext, R.layout.fragment_order_list_cancle_dialog_item);
            childView.setTag(itemObj);
            RxView.setOnClickListeners(action1, childView);
            TextView tv_reason = (TextView) childView.findViewById(R.id.tv_reason);
            tv_reason.setText(itemObj.reasonDescription);
            ll_content.addView(childView);
        }

        // Full-width sheet at the bottom edge using the sheetdialog style; back and outside taps
        // close it, and the tracked reference is cleared on dismiss like the other card dialogs.
        mCustomDialog = new CustomDialog(mContext, contentView, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, R.style.sheetdialog);
        mCustomDialog.setCancelable(true);
        mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mCustomDialog = null;
            }
        });
        mCustomDialog.show();
    }


}
