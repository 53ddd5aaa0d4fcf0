package com.jaldavel.zeussdk.bean;

/**
 * Read back from a billing ProductDetails turned into JSON by Gson: zza is the field in which
 * ProductDetails keeps the product's original JSON text.
 */
public class ProductTmpDetail {
    /**
     * Gson matches by field name, so this name must stay zza.
     */
    public String zza;
}
