package net.soltevo.gworkflowdl.protocol;

/**
 * Applies an encoded modification to an object tree.
 */
public interface IModificationHandler
{
    public void handleModification(Object root, Object modification) throws IllegalModificationException;
}
