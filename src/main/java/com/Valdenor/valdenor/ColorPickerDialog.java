/*
 * Dialog for picking an alarm color from a color-wheel image and a brightness bar. Touches on the
 * wheel go to ColorTouchListener and bar moves go to ColorSeekBarListener. Both write red, green,
 * blue or brightness into this dialog's byte fields and forward all four to the AlarmSettingDialog
 * fetched in onStart. The newest instance is kept in a static field so the return-button listener
 * can dismiss it.
 */
package com.Valdenor.valdenor;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;

public class ColorPickerDialog extends Dialog {
    int lastX = 0;
    int lastY = 0;
    int[] pixels = null;
    int mode = 0;
    int state = 0;
    Paint paint;
    long lastUpdate = 0L;
    int offset = 0;
    int dim = 0;
    /**
     * Color components are signed bytes and readers mask them with 0xFF, so -1 means 255 and -65
     * means 191.
     */
    byte brightness = -1;
    byte red = -1;
    byte green = -1;
    byte blue = -1;
    byte onRed = -1;
    byte onGreen = -65;
    byte onBlue = 92;
    byte offRed = -1;
    byte offGreen = -1;
    byte offBlue = -1;
    byte warmth = -56;
    byte coolness = -106;
    byte flags = 0;
    Bitmap wheelBitmap;
    private static ColorPickerDialog sInstance = null;
    /**
     * The constructor sets this to the newest dialog, and ColorDialogClickListener dismisses
     * through it.
     */
    static ColorPickerDialog instance;
    
    private Context context;

    /**
     * Bar position applied when the dialog is created. The bar's maximum is 255.
     */
    int initialProgress = 255;
    
    public ImageButton currentColorButton = null;
    public ImageButton upButton = null;
    public ImageButton downButton = null;
    public ImageButton leftButton = null;
    public ImageButton rightButton = null;
    public SeekBar brightnessBar = null;
    public AlarmSettingDialog settings = null;
    
    private BluetoothLeService bluetoothService = null;
    private BluetoothDevice device;
	private BluetoothGatt gatt = null;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new ColorSeekBarListener(this);
    private View.OnClickListener returnClickListener = new ColorDialogClickListener(this);
	
	
	
	public ColorPickerDialog(Context context) {
		super(context);
        this.context = context;
        instance = this;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setcolor);
		sInstance = this;
        
        currentColorButton = (ImageButton)findViewById(R.id.currentlycolor);
        
        
        Button buttonBack = (Button)findViewById(R.id.returnbutton);
        buttonBack.setOnClickListener(returnClickListener);
        
        
        brightnessBar = (SeekBar)findViewById(R.id.setseekBar);
        brightnessBar.setMax(255);
        brightnessBar.setProgress(10);
        brightnessBar.setProgress(initialProgress);
    	// The listener is attached only after the progress is set, so setup does not fire
    	// ColorSeekBarListener while settings is still null. onStart fills settings in later.
    	brightnessBar.setOnSeekBarChangeListener(seekBarListener);
        View v = findViewById(R.id.view_picture);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        
        
        wheelBitmap = BitmapFactory.decodeResource(v.getResources(), R.drawable.colorwheel);
        
        
        v.setBackgroundDrawable(new BitmapDrawable(wheelBitmap));
        
        
        
        // The touch listener reads wheelBitmap pixels at the raw touch coordinates within this
        // view.
        v.setOnTouchListener(new ColorTouchListener(this));
        
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Fetched again on every start, so each showing forwards changes to the current settings
		// dialog.
		settings = AlarmSettingDialog.getInstance();
		Log.v("AboutDialog","onStart");

	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v("AboutDialog","onStop");

	}

}
