/*
 * Supplies jbind BindingFactory instances, each built from an XML binding definition read as a
 * classpath resource relative to this class. The no-argument getter builds one factory from
 * CURRENT_VERSION on first use and returns that same instance on later calls; the other getter
 * builds a new factory on every call from a resource the caller names.
 */
package net.soltevo.gworkflowdl.protocol.xupdate;

import java.io.IOException;
import java.io.InputStream;

import net.soltevo.jxupdate.jaxen.jbind.BindingException;
import net.soltevo.jxupdate.jaxen.jbind.BindingFactory;
import net.soltevo.jxupdate.jaxen.jbind.reflection.ReflectionBindingFactory;

import org.apache.log4j.Logger;

public class JBindFactoryProvider
{
    public  static final String         CURRENT_VERSION = "/gwdl-2.1_binding.xml";
    private static BindingFactory       _instance       = null;
    
    
    private JBindFactoryProvider()
    { }
    
    
    /**
     * On a BindingException the failure is logged and null is returned. Because _instance then
     * stays null, the next call tries to build the factory again.
     */
    public static synchronized BindingFactory getBindingFactory()
    {
        try
        {
            if (_instance == null)
            {
                _instance = new ReflectionBindingFactory(JBindFactoryProvider.class.getResourceAsStream(CURRENT_VERSION));
            }
        }
        catch (BindingException x)
        {
            Logger.getLogger(JBindFactoryProvider.class).fatal("Could not instantiate BindingFactory.", x); 
        }
        
        return _instance;
    }
    
    
    public static synchronized BindingFactory getBindingFactory(String bindingdefinition)
    throws  IOException, BindingException
    {
        // A missing resource gives a null stream, which is reported here as an IOException before
        // any factory is built.
        InputStream stream = JBindFactoryProvider.class.getResourceAsStream(bindingdefinition);
        
        if (stream == null)
        {
            throw new IOException("Binding definition with path " + bindingdefinition + " could not be found.");
        }
        else
        {
            return new ReflectionBindingFactory(stream);
        }
    }
}
