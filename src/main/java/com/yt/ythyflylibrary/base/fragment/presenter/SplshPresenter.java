/*
 * Fetches the camera list over the network and hands it to the view: CameraList builds a request
 * body, subscribes to Api.CameraList, forwards each emitted list to ReturnCameraList and shows a
 * short toast with the error message on failure.
 */
package com.yt.ythyflylibrary.base.fragment.presenter;

import com.yt.ythyflylibrary.base.body.CameraBody;
import com.yt.ythyflylibrary.base.data.CameraBean;
import com.yt.ythyflylibrary.base.fragment.contract.SplshContract;
import com.yt.ythyflylibrary.base.network.Api;
import com.yt.ythyflylibrary.base.network.RxSubscriber;
import com.yt.ythyflylibrary.base.utils.ToastUtil;

import java.util.List;

public class SplshPresenter extends SplshContract.Presenter {
    @Override
    public void CameraList() {
        CameraBody body=new CameraBody("djisdk_v5");
        // The subscription's disposable is registered with mRxManage from BasePresenter rather
        // than kept in this class.
        mRxManage.add(Api.CameraList(body).subscribeWith(new RxSubscriber<List<CameraBean>>(mContext,false) {
            @Override
            public void _onError(String message){
                ToastUtil.showShort(mContext,message);
            }

            @Override
            public void _onNext(List<CameraBean> data) {
                mView.ReturnCameraList(data);
            }
        }).getDisposable());
    }

}
