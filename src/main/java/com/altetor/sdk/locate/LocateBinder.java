/*
 * Binder that wraps a LocateService, so a bound client can reach that instance through getService.
 */
package com.altetor.sdk.locate;

import android.os.Binder;

public final class LocateBinder extends Binder
{
    private LocateService locateService;

    public LocateBinder(LocateService service)
    {
        this.locateService = service;
    }

    public final LocateService getService()
    {
        return this.locateService;
    }
}
