/*
 * Supplies RxJava transformers that subscribe on the io scheduler and deliver results on the
 * Android main thread; one variant also shows and closes a loading dialog.
 */
package com.cy.parking.http;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TransformUtil {

    /**
     * 子线程请求，主线程回调
     */
    public static <T> Observable.Transformer<T, T> defaultSchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 同上，请求时显示加载框，结束后关闭
     */
    public static <T> Observable.Transformer<T, T> defaultSchedulers(IHttpDialog iHttpDialog) {
        // closeDialog is attached with doAfterTerminate, so the dialog closes after completion or
        // after an error.
        return observable -> observable.subscribeOn(Schedulers.io())
                .doOnSubscribe(iHttpDialog::showDialog)
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(iHttpDialog::closeDialog);
    }
}
