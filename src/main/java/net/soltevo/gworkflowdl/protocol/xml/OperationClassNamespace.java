package net.soltevo.gworkflowdl.protocol.xml;

/**
 * Namespace of the operation class elements.
 */
public interface OperationClassNamespace
{
    public static final String OC_NS = "http://www.gridworkflow.org/gworkflowdl/operationclass";
}
