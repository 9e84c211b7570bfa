/*
 * Setters LoginUI implements: tip text, and ext for its login button.
 */
package com.telviro.online.demo.internal.layout;

public interface UInterface {
    
    public void setTipContent(String tipContent);

    public void setExt(String ext);
}
