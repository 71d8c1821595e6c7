package com.brivirel.optimizer.categorization;

import com.google.gson.j;
import com.google.gson.k;

import java.lang.reflect.Type;

public class CategoryDeserializer implements j {

    @Override
    public Object a(k jsonElement, Type type) {
        return AppCategory.fromServerName(jsonElement.b());
    }
}
