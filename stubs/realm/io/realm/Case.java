// Stand-in for Realm Java (not served here): whether string conditions respect letter case.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
