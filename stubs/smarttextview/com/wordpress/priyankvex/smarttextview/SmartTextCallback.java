// Stand-in for SmartTextView's SmartTextCallback (com.wordpress.priyankvex.smarttextview), which no
// registry serves: what a tap on a detected part of the text reports.
package com.wordpress.priyankvex.smarttextview;

public interface SmartTextCallback {
    void hashTagClick(String hashTag);

    void mentionClick(String mention);

    void emailClick(String email);

    void phoneNumberClick(String phoneNumber);

    void webUrlClick(String webUrl);
}
