/*
 * Checked exception signalling an XML parsing failure, created with or without a message.
 */
package com.dalrotec.cide.plugin.util.exception;

public class ParseXmlException extends Exception{
    private static final long serialVersionUID = -630116859809305068L;

    public ParseXmlException() {
        super();
    }

    public ParseXmlException(String msg) {
        super(msg);
    }    
}
