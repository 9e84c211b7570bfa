// Stand-in for the Lua UI engine's @CreatedByApt annotation (marks Lua-bound classes and members).
package com.talvetra.mls.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CreatedByApt {
}
