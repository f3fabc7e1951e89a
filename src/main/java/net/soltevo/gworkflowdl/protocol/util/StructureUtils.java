/*
 * Static helpers for arrays of structure children: setting their parent and copying them into an
 * array of a given element type.
 */
package net.soltevo.gworkflowdl.protocol.util;

import java.lang.reflect.Array;

import net.soltevo.gworkflowdl.protocol.structure.IChildObject;
import net.soltevo.gworkflowdl.protocol.structure.IStructureObject;

public class StructureUtils {


    private StructureUtils() {
    }

    /**
     * Every element must implement IChildObject; passing null as parent detaches them all.
     */
    public static void setParent(Object[] childs, IStructureObject parent) {
        for (int i=0; i<childs.length; i++) {
            ((IChildObject)childs[i]).setParent(parent);
        }
    }

    /**
     * Example: a Transition[] holding two ProtocolTransition objects becomes a
     * ProtocolTransition[] of length two. An element of another type makes Array.set throw
     * IllegalArgumentException.
     */
    public static Object[] castArray(Class clazz, Object[] array) {
        Object target = Array.newInstance(clazz, array.length);
        for (int i=0; i<array.length; i++) {
            Array.set(target, i, array[i]);
        }
        return (Object[])target;
    }
}
