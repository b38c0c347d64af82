// Stand-in for GridPasswordView's PasswordType: what the field accepts and how it shows it.
package com.jungly.gridpasswordview;

public enum PasswordType {
    NUMBER, TEXT, TEXTVISIBLE, TEXTWEB
}
