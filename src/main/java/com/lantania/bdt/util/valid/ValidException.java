/*
 * Unchecked exception for the validation steps, with or without a message.
 */
package com.lantania.bdt.util.valid;

public class ValidException extends RuntimeException {
    public ValidException(){
        super();
    }

    public ValidException(String msg){
        super(msg);
    }
}
