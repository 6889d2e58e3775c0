/*
 * Stand-in for Tencent's Midas billing service callback, which is not rebuilt here.
 */
package com.tencent.unipay.plugsdk;

import android.os.RemoteException;

public interface IUnipayServiceCallBackPro {
    public void UnipayNeedLogin() throws RemoteException;

    public void UnipayCallBack(UnipayResponse response) throws RemoteException;

    public static abstract class Stub implements IUnipayServiceCallBackPro {
    }
}
