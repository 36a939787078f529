package com.bramevan.housekeeper.module.widge.graffiti;

/**
 * An item placed on a graffiti picture that can be selected, as reported to
 * GraffitiListener.onSelectedItem.
 */
public interface GraffitiSelectableItem {
}
