package com.minovex.adsdk.inhouse.mediation.bigo;

public final class R {
  private R() {}

  public static final class layout {
    public static int bigo_native_banner_50 = 0x7f0d011b;
    public static int bigo_native_banner_90 = 0x7f0d011c;

    private layout() {}
  }

  public static final class id {
    public static int adBtn = 0x7f0a009d;
    public static int adChoicesContainer = 0x7f0a009f;
    public static int adDescTv = 0x7f0a00a2;
    public static int adIcon = 0x7f0a00a3;
    public static int adIconImg = 0x7f0a00a4;
    public static int adMediaView = 0x7f0a00a5;
    public static int adNative = 0x7f0a00a6;
    public static int adTitleTv = 0x7f0a00a9;

    private id() {}
  }

  public static final class xml {
    public static int network_config = 0x7f16000b;

    private xml() {}
  }
}
