package br.gov.sp.procon.ranking;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.gov.sp.procon.ranking";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 171;
  public static final String VERSION_NAME = "1.7.1";
}
