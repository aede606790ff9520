/*
 * Base for one validation step. Subclasses supply check() and doValid(). Three mutable flags are
 * read and set by callers: needed (from the constructor), canNextStep (default false) and isBreak
 * (default false).
 */
package com.lantania.bdt.util.valid;

public abstract class Valid {
    private boolean isNeeded;
    //是否可以进入下一步骤
    private boolean canNextStep = false;
    //是否拦截该次操作
    private boolean isBreak = false;

    public Valid(boolean isNeeded){
        this.isNeeded = isNeeded;
    }

    public abstract boolean check();

    public abstract void doValid();

    public boolean canNextStep(){
        return this.canNextStep;
    }

    public void setNextStep(boolean flag){
        canNextStep = flag;
    }

    public boolean isBreak(){
        return this.isBreak;
    }

    public void setBreak(boolean flag){
        isBreak = flag;
    }

    public boolean isNeeded(){
        return isNeeded;
    }

    public void setNeeded(boolean flag){
        this.isNeeded = flag;
    }
}
