package com.drarerex.imagepicker;

/**
 * Hands the picker that PickerBuilder set up to TempActivity, which runs it.
 */
public final class GlobalHolder {

    private static final GlobalHolder INSTANCE = new GlobalHolder();
    private PickerManager pickerManager;

    private GlobalHolder() {
    }

    public static GlobalHolder getInstance() {
        return INSTANCE;
    }

    public PickerManager getPickerManager() {
        return pickerManager;
    }

    public void setPickerManager(PickerManager pickerManager) {
        this.pickerManager = pickerManager;
    }
}
