// Stand-in for the Simple Facebook library's Permission: the permissions the stand-in sign-in
// grants.
package com.sromku.simple.fb;

public enum Permission {
    PUBLIC_PROFILE,
    EMAIL
}
