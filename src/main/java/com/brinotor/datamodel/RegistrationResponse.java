/*
 * Holds a registration reply as two strings, success and message, plus a map of further named
 * values. The getter returns the live map, so changes made through it alter this object, and
 * setting an existing name replaces its value.
 */
package com.brinotor.datamodel;

import java.util.HashMap;
import java.util.Map;

public class RegistrationResponse {

    public RegistrationResponse() {
    }

    private String Success;
    private String Message;

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String Success) {
        this.Success = Success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }



    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }


}
