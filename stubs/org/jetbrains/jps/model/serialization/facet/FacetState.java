// Stand-in for the host IDE's facet as read from a module file.
package org.jetbrains.jps.model.serialization.facet;

import org.jdom.Element;

public class FacetState {
  private String myFacetType;
  private String myName;
  private Element myConfiguration;

  public String getFacetType() {
    return myFacetType;
  }

  public void setFacetType(String facetType) {
    myFacetType = facetType;
  }

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public Element getConfiguration() {
    return myConfiguration;
  }

  public void setConfiguration(Element configuration) {
    myConfiguration = configuration;
  }
}
