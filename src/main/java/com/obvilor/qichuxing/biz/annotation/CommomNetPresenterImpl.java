/*
 * Sends requests through CommomModelImpl and delivers each result to a view by calling the view's
 * methods by name through reflection. When built with a target object, the constructor scans the
 * target class's own methods for CommNetAnnotation and keeps each annotation's value and tag.
 * commonPresenter later matches the last path segment of a URL against those values and uses the
 * tag to pick one of six request methods. Each request method lazily creates its own model, can
 * show a loading dialog, and on reply closes it and calls either the named success method or the
 * view's onFailure with one String argument.
 */
package com.obvilor.qichuxing.biz.annotation;

import android.content.Context;

import com.obvilor.qichuxing.biz.common.CommomModelImpl;
import com.obvilor.qichuxing.biz.common.CommonBaseView;
import com.obvilor.qichuxing.biz.common.CommonContract;
import com.obvilor.qichuxing.biz.common.DataListener;
import com.obvilor.qichuxing.biz.common.ErrorBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommomNetPresenterImpl {

    /**
     * Models created lazily, one per tag: tag 1 uses commonModel, and tags 0, 2, 3, 4 and 5 use
     * commonMode0 and commonMode2 to commonMode5. Each stays null until its request method first
     * runs, and is reused after that.
     */
    private CommonContract.CommonModel commonModel;
    private CommonContract.CommonModel commonMode0;
    private CommonContract.CommonModel commonMode2;
    private CommonContract.CommonModel commonMode3;
    private CommonContract.CommonModel commonMode4;
    private CommonContract.CommonModel commonMode5;

    /**
     * Receives every result by reflection, so its runtime class must have public methods with the
     * names passed in; when it is null, every dialog and callback step does nothing.
     */
    private CommonBaseView mBaseView;
    private Context context;


    /**
     * Filled once during construction; it stays empty when there is no target, and then
     * getMethodAndTag finds nothing.
     */
    private List<CommomNetModel> netAnnotations = new ArrayList<>();

    private Object target;

    /**
     * Without a target the annotation table stays empty, so requests go through the numbered
     * commonPresenterN methods, which take the success method name directly.
     */
    public CommomNetPresenterImpl(Context context, CommonBaseView mBaseView) {
        this.context = context;
        this.mBaseView = mBaseView;
    }

    /**
     * The target is scanned right away, so its annotations are read only once; a null target gives
     * the same result as the two-argument constructor.
     */
    public CommomNetPresenterImpl(Object target, Context context, CommonBaseView mBaseView) {
        this.context = context;
        this.mBaseView = mBaseView;
        this.target = target;

        if (this.target != null) {
            initAnnotatino();
        }
    }

    private void initAnnotatino() {
        // getDeclaredMethods returns only methods declared in the target's own class, so annotated
        // methods inherited from a superclass are not registered; the order of the array is not
        // fixed, which matters when two annotations share a value.
        Method[] methods = this.target.getClass().getDeclaredMethods();

        for (Method method : methods) {

            CommNetAnnotation netAnnotation = method.getAnnotation(CommNetAnnotation.class);

            if (null != netAnnotation) {

                String value = netAnnotation.value();

                int tag = netAnnotation.tag();

                // Only value and tag are stored, not the Method. The value later serves both as
                // the URL segment to match and as the name of the view method that receives the
                // success result.
                CommomNetModel commomNetModel = new CommomNetModel();
                commomNetModel.setValue(value);
                commomNetModel.setTag(tag);

                netAnnotations.add(commomNetModel);
            }
        }
    }


    /**
     * Takes the text after the last slash and returns the first stored entry whose value equals
     * it, or null when nothing matches or the table is empty. For "user/getInfo" the key is
     * "getInfo"; with no slash, lastIndexOf gives -1, so the whole string is the key.
     */
    private CommomNetModel getMethodAndTag(String url) {
        if (netAnnotations != null && netAnnotations.size() > 0) {

            String value = url.substring(url.lastIndexOf("/") + 1);

            for (CommomNetModel netModel : netAnnotations) {
                if (value.equals(netModel.getValue())) {
                    return netModel;
                }
            }
        }

        return null;
    }

    private void loading(String loadingMessage) {

        //调用dialo方法显示加载框
        if (mBaseView != null) {

            try {
                // getMethod finds only public methods, inherited ones included, that take exactly
                // one String; a view without showDialog(String) shows no dialog and only a stack
                // trace is printed.
                Method m = mBaseView.getClass().getMethod("showDialog", String.class);
                m.invoke(mBaseView, loadingMessage);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up a no-argument dismissDialog on the view; if the view has none, the error is only
     * printed.
     */
    private void dismissLoading() {

        //调用dialog方法关闭加载框
        if (mBaseView != null) {
            try {
                Method m = mBaseView.getClass().getMethod("dismissDialog");
                m.invoke(mBaseView);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The matched entry's value becomes the success method name and its tag picks the request
     * method, with no loading dialog and no error override, so failures pass the model's message
     * through. Tags outside 0 to 5 match no case and send nothing. Example: value "getInfo" with
     * tag 2 and subUrl "user/getInfo" calls commonPresenter2, which on success invokes the view's
     * getInfo(String).
     */
    public void commonPresenter(String subUrl, HashMap<String, String> params) {

        CommomNetModel commomNetModel = getMethodAndTag(subUrl);

        switch (commomNetModel.getTag()) {

            case 0:
                commonPresenter0(subUrl, params, commomNetModel.getValue(),false,"",null);
                break;
            case 1:
                commonPresenter1(subUrl, params, commomNetModel.getValue(),false,"",null);
                break;
            case 2:
                commonPresenter2(subUrl, params, commomNetModel.getValue(),false,"",null);
                break;

            case 3:
                commonPresenter3(subUrl, params, commomNetModel.getValue(),false,"",null);
                break;

            case 4:
                commonPresenter4(subUrl, params, commomNetModel.getValue(),false,"",null);
                break;

            case 5:
                commonPresenter5(subUrl, params, commomNetModel.getValue(),false,"",null);
                break;
        }
    }

    /**
     * Tag 0 path on commonMode0. The dialog is shown before the request, and closed in both
     * onSuccess and onFailure, only when isLoading is true; otherwise loadingMessage is ignored.
     */
    public void commonPresenter0(String subUrl, HashMap<String, String> params, final String method, final boolean isLoading, final String loadingMessage, final String errorMethod) {
        if (commonMode0 == null) {
            commonMode0 = new CommomModelImpl(context);
        }

        if (isLoading) {
            loading(loadingMessage);
        }

        commonMode0.commonModel(subUrl, params, new DataListener<String>() {

            @Override
            public void onSuccess(String loginBean) {

                if (isLoading) {
                    dismissLoading();
                }
                if (mBaseView != null) {
                    try {
                        // The method is looked up when the reply arrives, not when the request is
                        // sent, so a missing or misnamed method only shows up then, as a printed
                        // stack trace.
                        Method m = mBaseView.getClass().getMethod(method,String.class);
                        m.invoke(mBaseView,loginBean);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                if (isLoading) {
                    dismissLoading();
                }
                if (mBaseView != null) {
                    try {
                        // A non-null errorMethod replaces the model's message, so the view's
                        // onFailure gets that fixed string instead of the reply text; with null it
                        // gets result, which is null when the call comes from onError.
                        Method m = mBaseView.getClass().getMethod("onFailure",String.class);

                        if (null != errorMethod) {
                            m.invoke(mBaseView, errorMethod);
                        } else {
                            m.invoke(mBaseView, result);
                        }

                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

            // onError is handled as a failure without a message, so the dialog closes and the view's
            // onFailure is called.
            @Override
            public void onError(ErrorBean user) {
                onFailure(null);
            }
        });
    }

    /**
     * Tag 1 path; the same as commonPresenter0 except that it uses the commonModel field, so
     * requests with tags 0 and 1 never share a model instance.
     */
    public void commonPresenter1(String subUrl, HashMap<String, String> params, final String method, final boolean isLoading, final String loadingMessage, final String errorMethod) {
        if (commonModel == null) {
            commonModel = new CommomModelImpl(context);
        }

        if (isLoading) {
            loading(loadingMessage);
        }

        commonModel.commonModel(subUrl, params, new DataListener<String>() {

            @Override
            public void onSuccess(String loginBean) {

                if (isLoading) {
                    dismissLoading();
                }
                if (mBaseView != null) {
                    try {
                        Method m = mBaseView.getClass().getMethod(method,String.class);
                        m.invoke(mBaseView,loginBean);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                if (isLoading) {
                    dismissLoading();
                }
                if (mBaseView != null) {
                    try {
                        Method m = mBaseView.getClass().getMethod("onFailure",String.class);

                        if (null != errorMethod) {
                            m.invoke(mBaseView, errorMethod);
                        } else {
                            m.invoke(mBaseView, result);
                        }

                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(ErrorBean user) {
                onFailure(null);
            }
        });
    }

    /**
     * Tag 2 path on commonMode2; apart from the model field it works exactly like
     * commonPresenter0, including the errorMethod override in onFailure.
     */
    public void commonPresenter2(String subUrl, HashMap<String, String> params, final String method, final boolean isLoading, final String loadingMessage, final String errorMethod) {

        if (commonMode2 == null) {
            commonMode2 = new CommomModelImpl(context);
        }

        if (isLoading) {
            loading(loadingMessage);
        }

        commonMode2.commonModel(subUrl, params, new DataListener<String>() {

            @Override
            public void onSuccess(String loginBean) {

                if (isLoading) {
                    dismissLoading();
                }
                if (mBaseView != null) {
                    try {
                        Method m = mBaseView.getClass().getMethod(method,String.class);
                        m.invoke(mBaseView,loginBean);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                if (isLoading) {
                    dismissLoading();
                }
                if (mBaseView != null) {
                    try {
                        Method m = mBaseView.getClass().getMethod("onFailure",String.class);

                        if (null != errorMethod) {
                            m.invoke(mBaseView, errorMethod);
                        } else {
                            m.invoke(mBaseView, result);
                        }

                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(ErrorBean user) {
                onFailure(null);
            }
        });

    }

    /**
     * Tag 3 path on commonMode3; the first call with this tag builds the model from the context
     * saved by the constructor, and later calls reuse it.
     */
    public void commonPresenter3(String subUrl, HashMap<String, String> params, final String method, final boolean isLoading, final String loadingMessage, final String errorMethod) {
        if (commonMode3 == null) {
            commonMode3 = new CommomModelImpl(context);
        }

        if (isLoading) {
            loading(loadingMessage);
        }

        commonMode3.commonModel(subUrl, params, new DataListener<String>() {

            @Override
            public void onSuccess(String loginBean) {

                if (isLoading) {
                    dismissLoading();
                }
                if (mBaseView != null) {
                    try {
                        Method m = mBaseView.getClass().getMethod(method,String.class);
                        m.invoke(mBaseView,loginBean);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                if (isLoading) {
                    dismissLoading();
                }
                if (mBaseView != null) {
                    try {
                        Method m = mBaseView.getClass().getMethod("onFailure",String.class);

                        if (null != errorMethod) {
                            m.invoke(mBaseView, errorMethod);
                        } else {
                            m.invoke(mBaseView, result);
                        }

                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Passing null as result means that, without an errorMethod, the view's onFailure
            // receives null; nothing from the ErrorBean reaches the view.
            @Override
            public void onError(ErrorBean user) {
                onFailure(null);
            }
        });
    }

    /**
     * Tag 4 path on commonMode4. Each call creates a new anonymous listener that captures method,
     * isLoading and errorMethod, so overlapping requests with this tag each report to their own
     * callback names.
     */
    public void commonPresenter4(String subUrl, HashMap<String, String> params, final String method, final boolean isLoading, final String loadingMessage, final String errorMethod) {
        if (commonMode4 == null) {
            commonMode4 = new CommomModelImpl(context);
        }

        if (isLoading) {
            loading(loadingMessage);
        }

        commonMode4.commonModel(subUrl, params, new DataListener<String>() {

            @Override
            public void onSuccess(String loginBean) {

                if (isLoading) {
                    dismissLoading();
                }
                if (mBaseView != null) {
                    try {
                        Method m = mBaseView.getClass().getMethod(method,String.class);
                        m.invoke(mBaseView,loginBean);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                if (isLoading) {
                    dismissLoading();
                }
                if (mBaseView != null) {
                    try {
                        Method m = mBaseView.getClass().getMethod("onFailure",String.class);

                        if (null != errorMethod) {
                            m.invoke(mBaseView, errorMethod);
                        } else {
                            m.invoke(mBaseView, result);
                        }

                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(ErrorBean user) {
                onFailure(null);
            }
        });
    }

    /**
     * Tag 5 path on commonMode5, the highest tag commonPresenter routes; apart from its model
     * field it works like commonPresenter0.
     */
    public void commonPresenter5(String subUrl, HashMap<String, String> params, final String method, final boolean isLoading, final String loadingMessage, final String errorMethod) {
        if (commonMode5 == null) {
            commonMode5 = new CommomModelImpl(context);
        }

        if (isLoading) {
            loading(loadingMessage);
        }

        commonMode5.commonModel(subUrl, params, new DataListener<String>() {

            @Override
            public void onSuccess(String loginBean) {

                if (isLoading) {
                    dismissLoading();
                }
                if (mBaseView != null) {
                    try {
                        // The reply string is passed on unchanged as the only argument; an
                        // exception thrown by the view method arrives wrapped in
                        // InvocationTargetException and is only printed.
                        Method m = mBaseView.getClass().getMethod(method,String.class);
                        m.invoke(mBaseView,loginBean);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                if (isLoading) {
                    dismissLoading();
                }
                if (mBaseView != null) {
                    try {
                        Method m = mBaseView.getClass().getMethod("onFailure",String.class);

                        if (null != errorMethod) {
                            m.invoke(mBaseView, errorMethod);
                        } else {
                            // All six tags call the same onFailure(String), so the view has one
                            // failure entry point whichever request failed.
                            m.invoke(mBaseView, result);
                        }

                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(ErrorBean user) {
                onFailure(null);
            }
        });
    }
}
