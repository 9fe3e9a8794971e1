/*
 * Pairs a view that receives a list of CameraBean results with an abstract presenter whose
 * CameraList call is expected to supply them.
 */
package com.yt.ythyflylibrary.base.fragment.contract;

import com.yt.ythyflylibrary.base.component.BasePresenter;
import com.yt.ythyflylibrary.base.data.CameraBean;

import java.util.List;

public interface SplshContract {
    interface View {
        void ReturnCameraList(List<CameraBean> data);
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void CameraList();

    }
}
