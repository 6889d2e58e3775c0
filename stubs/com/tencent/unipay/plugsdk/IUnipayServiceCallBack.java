/*
 * Stand-in for Tencent's Midas billing service callback, which is not rebuilt here.
 */
package com.tencent.unipay.plugsdk;

import android.os.RemoteException;

public interface IUnipayServiceCallBack {
    public void UnipayNeedLogin() throws RemoteException;

    public void UnipayCallBack(int resultCode, int payChannel, int payState, int providerState, int saveNum,
                               String resultMsg, String extendInfo) throws RemoteException;

    public static abstract class Stub implements IUnipayServiceCallBack {
    }
}
