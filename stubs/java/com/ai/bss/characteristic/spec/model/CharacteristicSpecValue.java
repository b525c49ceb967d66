// Stand-in for the outside framework's CharacteristicSpecValue: one value of the dictionary (a BU,
// a device type), read from the table t_characteristic_spec_value.
package com.ai.bss.characteristic.spec.model;

public class CharacteristicSpecValue {

    private final String displayValue;

    public CharacteristicSpecValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
