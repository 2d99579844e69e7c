// Stand-in for the host platform's bill object: a type and field values.
package kd.bos.dataentity.entity;

import java.util.HashMap;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObject extends HashMap<String, Object> {

    private final DynamicObjectType type;

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public void set(String name, Object value) {
        put(name, value);
    }

    public Object getPkValue() {
        return get("id");
    }
}
