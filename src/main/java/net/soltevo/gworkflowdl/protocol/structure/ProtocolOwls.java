package net.soltevo.gworkflowdl.protocol.structure;

import net.soltevo.gworkflowdl.structure.Owls;

/**
 * Interface to classes with containing owl elements.
 */
public interface ProtocolOwls extends Owls, IStructureObject {

  /**
   * Returns the owl namespace URI of this object.
   * The owl namespace is needed for handling of owl values.
   * All owl elements of this object share the same namespace.
   * 
   * @return the owl namespace URI of this object
   */
  String getOwlNamespace();

  /**
   * Returns the owl element name of owl elements of this object.
   * 
   * @return the owl element name of owl elements of this object.
   */
  String getOwlName();

  /**
   * The double-underscore call methods perform the owl change itself. getOwlNamespace and
   * getOwlName give the namespace and element name of these owl values.
   */
  void __addOwl(String owl);

  // -------------- call methods --------------

  void __setOwls(String[] owls);


  String __removeOwl(int i);

  String __removeOwl(String owl);

}
