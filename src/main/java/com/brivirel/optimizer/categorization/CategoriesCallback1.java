package com.brivirel.optimizer.categorization;

import android.content.Context;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class CategoriesCallback1 implements Callback {
    private final List list;
    private final Context context;

    public CategoriesCallback1(List list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public final void success(Object list, Response retroFitResp) {
        CategoryUpdater.saveCategorizedApps((List) list, context);
    }

    @Override
    public final void failure(RetrofitError error) {

    }
}
