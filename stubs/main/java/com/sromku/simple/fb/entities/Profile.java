// Stand-in for the Simple Facebook library's Profile: a Facebook user's id, name and e-mail. A host
// (a test or the start) makes one with the constructor and gives it to SimpleFacebook.setProfile;
// Properties name the fields a profile request asks for.
package com.sromku.simple.fb.entities;

import java.util.HashSet;
import java.util.Set;

public class Profile {
    private final String id;
    private final String name;
    private final String email;

    public Profile(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public static class Properties {
        private final Set<String> fields;

        private Properties(Set<String> fields) {
            this.fields = fields;
        }

        public Set<String> getFields() {
            return fields;
        }

        public static class Builder {
            private final Set<String> fields = new HashSet<>();

            public Builder add(String property) {
                fields.add(property);
                return this;
            }

            public Properties build() {
                return new Properties(fields);
            }
        }
    }
}
