// Stand-in for the outside framework's CheckSqlInjection: refuses an object whose String
// properties hold text that could end a quoted SQL literal or comment out the rest of a statement.
package com.ai.bss.infrastructure.util;

import com.ai.abc.exception.BaseException;

import java.beans.PropertyDescriptor;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class CheckSqlInjection {

    private static final String[] UNSAFE = {"'", "\"", "\\", ";", "--", "/*"};

    public static void checkObject(Object object) {
        if (object == null) {
            return;
        }
        BeanWrapper bean = new BeanWrapperImpl(object);
        for (PropertyDescriptor property : bean.getPropertyDescriptors()) {
            if (property.getPropertyType() != String.class || !bean.isReadableProperty(property.getName())) {
                continue;
            }
            String value = (String) bean.getPropertyValue(property.getName());
            for (String unsafe : UNSAFE) {
                if (value != null && value.contains(unsafe)) {
                    throw new BaseException("参数 " + property.getName() + " 含有非法字符: " + unsafe);
                }
            }
        }
    }
}
