package com.obtevio.roadsmart;

public final class Manifest {
    public static final class permission
    {
        /**
         * Permission name string, prefixed with the app package com.obtevio.roadsmart.
         */
        public static final String C2D_Message = "com.obtevio.roadsmart.permission.C2D_Message";
    }
}
