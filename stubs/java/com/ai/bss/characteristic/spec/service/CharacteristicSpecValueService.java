// Stand-in for the outside framework's CharacteristicSpecValueService: reads the dictionary of
// values (a BU, a device type) by id from the table t_characteristic_spec_value of the program's
// own database, which it creates when missing.
package com.ai.bss.characteristic.spec.service;

import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;

import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class CharacteristicSpecValueService {

    @Autowired
    JdbcTemplate jdbcTemplate;

    @PostConstruct
    void createTable() {
        jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS t_characteristic_spec_value "
                + "(id BIGINT PRIMARY KEY, display_value VARCHAR(255))");
    }

    /**
     * The value with this id, or null when there is none.
     */
    public CharacteristicSpecValue acquireCharacteristicSpecValue(Long id) {
        if (id == null) {
            return null;
        }
        List<CharacteristicSpecValue> values = jdbcTemplate.query(
                "SELECT display_value FROM t_characteristic_spec_value WHERE id = ?",
                (row, rowNumber) -> new CharacteristicSpecValue(row.getString("display_value")),
                id);
        return values.isEmpty() ? null : values.get(0);
    }

    /**
     * The display text of the value with this id; null for an empty, non-numeric or unknown id.
     */
    public String getCharacteristicSpecValueDisplay(String id) {
        if (StringUtils.isEmpty(id) || !StringUtils.isNumeric(id)) {
            return null;
        }
        CharacteristicSpecValue value = acquireCharacteristicSpecValue(Long.parseLong(id));
        return value == null ? null : value.getDisplayValue();
    }
}
