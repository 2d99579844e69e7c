// Stand-in for the host platform's entity type: its name.
package kd.bos.dataentity.metadata.dynamicobject;

public record DynamicObjectType(String name) {

    public String getName() {
        return name;
    }
}
