/*
 * Fragment base class that forwards show and hide changes to an optional listener and exposes
 * shared app-wide objects. Each accessor casts the hosting activity's Application to
 * MyApplication, so it only works while the fragment is attached.
 */
package com.welvidex.gophar.ui.common;

import android.app.Fragment;

import com.welvidex.api.DoctorServiceUrls;
import com.welvidex.api.GopharClient;
import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.util.UserSession;

public class BaseFragment extends Fragment {
    private OnVisibilityChangeListener visibilityChangeListener;

    /**
     * 页面显示/隐藏（show/hide 切换）回调
     */
    public interface OnVisibilityChangeListener {
        void onVisible();

        void onInvisible();
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        this.visibilityChangeListener = listener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (visibilityChangeListener != null) {
            if (hidden) {
                visibilityChangeListener.onInvisible();
            } else {
                visibilityChangeListener.onVisible();
            }
        }
    }

    private MyApplication getMyApplication() {
        // getActivity() returns null before attach and after detach, and this line would then
        // throw.
        return (MyApplication) getActivity().getApplication();
    }

    public GopharClient getAppClient() {
        return getMyApplication().getMainClient();
    }

    public UserSession getLoginInfo() {
        return getMyApplication().getUserStore();
    }

    public boolean isLoggedIn() {
        return getLoginInfo().isLoggedIn();
    }

    public DoctorServiceUrls getAppConfig() {
        return getMyApplication().getWeexClient();
    }
}
