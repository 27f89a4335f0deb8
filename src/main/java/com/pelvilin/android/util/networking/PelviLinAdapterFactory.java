package com.pelvilin.android.util.networking;

import com.google.gson.TypeAdapterFactory;

public abstract class PelviLinAdapterFactory implements
    TypeAdapterFactory {

  // Static method to retrieve an instance of the AdapterFactory class.
  public static PelviLinAdapterFactory create() {
    return new AutoValueGson_PelviLinAdapterFactory();
  }
}
