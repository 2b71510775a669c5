/*
 * Base for named jobs, such as UtilProcessAPI's post, that subclasses fill in with run.
 */
package com.vellafen.digimon_crusader;

/**
 * A Runnable that carries a name, so that its work can be told apart in logs.
 */
public abstract class baseRunnable implements Runnable {
    protected String name;

    public baseRunnable(String name) {
        this.name = name;
    }
}
