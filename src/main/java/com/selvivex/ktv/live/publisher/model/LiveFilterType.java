/*
 * Enumerates the preview filter types, each with a fixed integer value and a display label, and
 * turns a stored integer back into its constant.
 */
package com.selvivex.ktv.live.publisher.model;

public enum LiveFilterType {
  PREVIEW_NONE(0, "无"),
  PREVIEW_WHITENING(1, "美白"),
  PREVIEW_MOSAIC(2, "马赛克"),
  PREVIEW_GREEN(3, "泛绿"),
  PREVIEW_WARM(4, "泛黄"),
  PREVIEW_COOL(5, "淡冷"),
  PREVIEW_RETRO(6, "复古"),
  PREVIEW_DARK_COOL(7, "高冷"),
  PREVIEW_SOFT_COOL(8, "柔冷"),
  PREVIEW_COOL_GREY(9, "灰冷"),
  PREVIEW_GREY_GREEN(10, "灰绿"),
  PREVIEW_NATURAL(11, "自然"),
  PREVIEW_LIGHT_GREEN(12, "浅绿"),
  PREVIEW_Soft_Light(13,"柔光");

  /**
   * Integer code used to store or pass a filter; CameraFilters matches list entries against it.
   */
  private int value;
  private String name;

  LiveFilterType(int value, String name) {
    this.value = value;
    this.name = name;
  }

  public int getValue() {
    return value;
  }

  /**
   * Returns the label given to the constructor, which is not the same as Enum.name(), which
   * returns the constant's identifier.
   */
  public String getName() {
    return name;
  }

  /**
   * Checks each constant's value in declaration order, so 13 gives PREVIEW_Soft_Light. A value
   * with no match, such as 14 or -1, yields PREVIEW_NONE, so this never returns null. A new
   * constant is found here only once a branch is added for it.
   */
  public static LiveFilterType getPreviewTypeByValue(int value) {
    return value == PREVIEW_NONE.getValue() ? PREVIEW_NONE :
        value == PREVIEW_WHITENING.getValue() ? PREVIEW_WHITENING :
            value == PREVIEW_MOSAIC.getValue() ? PREVIEW_MOSAIC :
                value == PREVIEW_GREEN.getValue() ? PREVIEW_GREEN :
                    value == PREVIEW_WARM.getValue() ? PREVIEW_WARM :
                        value == PREVIEW_COOL.getValue() ? PREVIEW_COOL :
                            value == PREVIEW_RETRO.getValue() ? PREVIEW_RETRO :
                                value == PREVIEW_DARK_COOL.getValue() ? PREVIEW_DARK_COOL :
                                    value == PREVIEW_SOFT_COOL.getValue() ? PREVIEW_SOFT_COOL :
                                        value == PREVIEW_COOL_GREY.getValue() ? PREVIEW_COOL_GREY :
                                            value == PREVIEW_GREY_GREEN.getValue() ? PREVIEW_GREY_GREEN :
                                                value == PREVIEW_NATURAL.getValue() ? PREVIEW_NATURAL :
                                                    value == PREVIEW_LIGHT_GREEN.getValue() ? PREVIEW_LIGHT_GREEN :
                                                        value == PREVIEW_Soft_Light.getValue()?PREVIEW_Soft_Light:
                                                            PREVIEW_NONE;
  }

}
