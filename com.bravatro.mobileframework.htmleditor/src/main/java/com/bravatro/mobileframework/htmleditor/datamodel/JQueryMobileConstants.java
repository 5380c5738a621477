package com.bravatro.mobileframework.htmleditor.datamodel;

/**
 * jQuery Mobile icon names, icon positions and theme swatches offered by the palette dialogs. The
 * first element of each list is "", the dialogs' default (no attribute).
 */
public interface JQueryMobileConstants {

  public static final String[] ICON_ELEMENTS = { "", "action", "alert", "arrow-d", "arrow-d-l", "arrow-d-r",
      "arrow-l", "arrow-r", "arrow-u", "arrow-u-l", "arrow-u-r", "audio", "back", "bars", "bullets", "calendar",
      "camera", "carat-d", "carat-l", "carat-r", "carat-u", "check", "clock", "cloud", "comment", "delete", "edit",
      "eye", "forbidden", "forward", "gear", "grid", "heart", "home", "info", "location", "lock", "mail", "minus",
      "navigation", "phone", "plus", "power", "recycle", "refresh", "search", "shop", "star", "tag", "user",
      "video" };

  public static final String[] ICON_POSITION_ELEMENTS = { "", "left", "right", "top", "bottom", "notext" };

  public static final String[] THEME_ELEMENTS = { "", "a", "b" };

}
