package com.app.walper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Named by the details screen's failed popup, which builds an intent for it but never starts it.
 */
public class ActivityTab extends AppCompatActivity {
}
