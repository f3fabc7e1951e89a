package net.soltevo.gworkflowdl.protocol.xml;

/**
 * Namespaces of the gworkflowdl elements and attributes.
 */
public interface GWDLNamespace
{
    public static final String GWDL_NS = "http://www.gridworkflow.org/gworkflowdl";
    public static final String GWDL_ATTRIBUTE_NS = "";
}
