/*
 * Arc-shaped menu of white-balance buttons. The constructor inflates eight buttons, hides them,
 * tags each with its Camera.Parameters value and routes their clicks here. setWhiteBalanceOptions
 * shows only the modes the camera lists, stores the result listener and reapplies the side;
 * setSide lays the visible buttons along the arc for the left or right edge. A click passes the
 * button's tag to the listener. The listener is null until setWhiteBalanceOptions receives a list
 * and again after detach, so clicks report nothing until then.
 */
package com.minenia.mirror;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.common.util.log.DebugLog;

import java.util.List;

public class WhiteBalanceListView extends LinearLayout implements View.OnClickListener {
	private LinearLayout container;
	private Button autoButton, daylightButton,
	cloudyButton, shadeButton,
	twilightButton, fluorescentButton,
	warmFluorescentButton, incandescentButton;
	private StringResultListener listener;
	private Context context;
	/**
	 * 0 for the left edge and 1 for the right; setSide stores any value other than 1 as 0.
	 */
	private int side = 0;

	public WhiteBalanceListView(Context context) {
		this(context, null);
	}

	public WhiteBalanceListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WhiteBalanceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		LayoutInflater li =
				(LayoutInflater) context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns the root passed in, so container is this view
		// itself, and its background and padding are this view's own.
		container = (LinearLayout)li.inflate(R.layout.layout_wb_select_list, this, true);
		autoButton = (Button)container.findViewById(R.id.btnWbAuto);
		daylightButton = (Button)container.findViewById(R.id.btnWbDaylight);
		cloudyButton = (Button)container.findViewById(R.id.btnWbCloudy);
		shadeButton = (Button)container.findViewById(R.id.btnWbShade);
		twilightButton = (Button)container.findViewById(R.id.btnWbTwilight);
		fluorescentButton = (Button)container.findViewById(R.id.btnWbFluorescent);
		warmFluorescentButton = (Button)container.findViewById(R.id.btnWbWarmFluorescent);
		incandescentButton = (Button)container.findViewById(R.id.btnWbIncandescent);

		// Every button starts hidden; only setWhiteBalanceOptions makes them visible.
		autoButton.setVisibility(GONE);
		daylightButton.setVisibility(GONE);
		cloudyButton.setVisibility(GONE);
		shadeButton.setVisibility(GONE);
		twilightButton.setVisibility(GONE);
		fluorescentButton.setVisibility(GONE);
		warmFluorescentButton.setVisibility(GONE);
		incandescentButton.setVisibility(GONE);

		// Tags are the Camera.Parameters white-balance values; onClick returns them unchanged.
		autoButton.setTag(Camera.Parameters.WHITE_BALANCE_AUTO);
		daylightButton.setTag(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);
		cloudyButton.setTag(Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT);
		shadeButton.setTag(Camera.Parameters.WHITE_BALANCE_SHADE);
		twilightButton.setTag(Camera.Parameters.WHITE_BALANCE_TWILIGHT);
		fluorescentButton.setTag(Camera.Parameters.WHITE_BALANCE_FLUORESCENT);
		warmFluorescentButton.setTag(Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT);
		incandescentButton.setTag(Camera.Parameters.WHITE_BALANCE_INCANDESCENT);

		// All eight buttons share the one onClick below and are told apart only by their tags.
		autoButton.setOnClickListener(this);
		daylightButton.setOnClickListener(this);
		cloudyButton.setOnClickListener(this);
		shadeButton.setOnClickListener(this);
		twilightButton.setOnClickListener(this);
		fluorescentButton.setOnClickListener(this);
		warmFluorescentButton.setOnClickListener(this);
		incandescentButton.setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing the listener on detach means a view attached again stays silent until
		// setWhiteBalanceOptions is called again.
		listener = null;
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View view) {
		// The cast holds because the constructor gives every button a String tag.
		if (listener != null) {
			listener.onResult((String)view.getTag());
		}
	}

	/**
	 * Only shows buttons: a button made visible by an earlier call stays visible even if a later
	 * list omits it. Listed modes that have no button here are ignored. A null list hides every
	 * button and keeps the previous listener. After the buttons are shown, setSide(side) places
	 * them, so arc slots follow the set of buttons that is now visible.
	 */
	public void setWhiteBalanceOptions(List<String> supportedWbModes, StringResultListener resultListener) {
		if (supportedWbModes != null) {
			DebugLog.log(this.getClass().getSimpleName(), supportedWbModes.toString());
			this.listener = resultListener;
			for (String wb : supportedWbModes) {
				if (Camera.Parameters.WHITE_BALANCE_AUTO.equals(wb)) {
					autoButton.setVisibility(VISIBLE);
				} else if (Camera.Parameters.WHITE_BALANCE_DAYLIGHT.equals(wb)) {
					daylightButton.setVisibility(VISIBLE);
				} else if (Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT.equals(wb)) {
					cloudyButton.setVisibility(VISIBLE);
				} else if (Camera.Parameters.WHITE_BALANCE_SHADE.equals(wb)) {
					shadeButton.setVisibility(VISIBLE);
				} else if (Camera.Parameters.WHITE_BALANCE_TWILIGHT.equals(wb)) {
					twilightButton.setVisibility(VISIBLE);
				} else if (Camera.Parameters.WHITE_BALANCE_FLUORESCENT.equals(wb)) {
					fluorescentButton.setVisibility(VISIBLE);
				} else if (Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT.equals(wb)) {
					warmFluorescentButton.setVisibility(VISIBLE);
				} else if (Camera.Parameters.WHITE_BALANCE_INCANDESCENT.equals(wb)) {
					incandescentButton.setVisibility(VISIBLE);
				}
			}
			// Places the buttons again with the stored side so that the arc slots go to the
			// buttons now visible.
			setSide(side);
		} else {
			autoButton.setVisibility(GONE);
			daylightButton.setVisibility(GONE);
			cloudyButton.setVisibility(GONE);
			shadeButton.setVisibility(GONE);
			twilightButton.setVisibility(GONE);
			fluorescentButton.setVisibility(GONE);
			warmFluorescentButton.setVisibility(GONE);
			incandescentButton.setVisibility(GONE);
		}
	}

	/**
	 * Per-slot offsets in dp, indexed by position among the visible buttons rather than by button.
	 * Slot k goes to the k-th visible button in the fixed order auto, daylight, cloudy, shade,
	 * twilight, fluorescent, warm fluorescent, incandescent. There are eight slots for eight
	 * buttons, so the index never runs past the end.
	 */
	private static final int[] verticalOffsets = {  0, 0, 0, 6, 6, 10, 10, 10};
	private static final int[] horizontalOffsets = {  0, 64, 97, 114, 128, 132, 128, 114};

	/**
	 * Switches the arc between edges: side 1 uses the right background with padding on the right,
	 * and any other value uses the left background with padding on the left. It then walks the
	 * buttons in the fixed order and gives each visible one the next slot's offsets. Hidden
	 * buttons take no slot, so if only auto and cloudy are visible, cloudy gets slot 1 (64 dp
	 * across).
	 */
	public void setSide(int side) {
		// Converts dp to px: each dp value is multiplied by this and rounded by adding 0.5 before
		// truncation. For example, 24 dp at density 2.0 gives 48 px, and 97 dp at 1.5 gives 146
		// px.
		final float scale = context.getResources().getDisplayMetrics().density;

		if (side == 1) {
			this.side = side;
			container.setBackgroundResource(R.drawable.bg_arc_wb_r);
			container.setPadding(0, 0, (int)((24*scale) + 0.5f), 0);
		} else {
			this.side = 0;
			container.setBackgroundResource(R.drawable.bg_arc_wb_l);
			container.setPadding((int)((24*scale) + 0.5f), 0, 0, 0);
		}

		int bid = 0;
		if (autoButton.getVisibility() == VISIBLE) {
			int marginLeft = (int) ((horizontalOffsets[bid] * scale) + 0.5f);
			int marginTop = (int) ((verticalOffsets[bid] * scale) + 0.5f);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)autoButton.getLayoutParams();
			// On the left edge the horizontal offset is a left margin and the icon sits left of
			// the text. On the right edge it becomes a right margin and the icon moves right,
			// mirroring the arc.
			if (this.side == 0) {
				layoutParams.setMargins(marginLeft, marginTop, 0, 0);
				layoutParams.gravity = Gravity.LEFT;
				autoButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_wb_auto_selector,0,0,0);
			} else {
				layoutParams.setMargins(0, marginTop, marginLeft, 0);
				layoutParams.gravity = Gravity.RIGHT;
				autoButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.btn_wb_auto_selector,0);
			}
			// Setting the layout params again makes the button request a new layout with the
			// changed margins.
			autoButton.setLayoutParams(layoutParams);
			bid++;
		}

		// Same placement as auto, using whichever slot bid points at now, which depends on whether
		// auto is visible.
		if (daylightButton.getVisibility() == VISIBLE) {
			int marginLeft = (int) ((horizontalOffsets[bid] * scale) + 0.5f);
			int marginTop = (int) ((verticalOffsets[bid] * scale) + 0.5f);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)daylightButton.getLayoutParams();
			if (this.side == 0) {
				layoutParams.setMargins(marginLeft, marginTop, 0, 0);
				layoutParams.gravity = Gravity.LEFT;
				daylightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_wb_daylight_selector,0,0,0);
			} else {
				layoutParams.setMargins(0, marginTop, marginLeft, 0);
				layoutParams.gravity = Gravity.RIGHT;
				daylightButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.btn_wb_daylight_selector,0);
			}
			daylightButton.setLayoutParams(layoutParams);
			bid++;
		}

		if (cloudyButton.getVisibility() == VISIBLE) {
			int marginLeft = (int) ((horizontalOffsets[bid] * scale) + 0.5f);
			int marginTop = (int) ((verticalOffsets[bid] * scale) + 0.5f);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)cloudyButton.getLayoutParams();
			if (this.side == 0) {
				layoutParams.setMargins(marginLeft, marginTop, 0, 0);
				layoutParams.gravity = Gravity.LEFT;
				cloudyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_wb_cloudy_selector,0,0,0);
			} else {
				layoutParams.setMargins(0, marginTop, marginLeft, 0);
				layoutParams.gravity = Gravity.RIGHT;
				cloudyButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.btn_wb_cloudy_selector,0);
			}
			cloudyButton.setLayoutParams(layoutParams);
			bid++;
		}
		if (shadeButton.getVisibility() == VISIBLE) {
			int marginLeft = (int) ((horizontalOffsets[bid] * scale) + 0.5f);
			int marginTop = (int) ((verticalOffsets[bid] * scale) + 0.5f);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)shadeButton.getLayoutParams();
			if (this.side == 0) {
				layoutParams.setMargins(marginLeft, marginTop, 0, 0);
				layoutParams.gravity = Gravity.LEFT;
				shadeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_wb_shade_selector,0,0,0);
			} else {
				layoutParams.setMargins(0, marginTop, marginLeft, 0);
				layoutParams.gravity = Gravity.RIGHT;
				shadeButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.btn_wb_shade_selector,0);
			}
			shadeButton.setLayoutParams(layoutParams);
			bid++;
		}

		if (twilightButton.getVisibility() == VISIBLE) {
			int marginLeft = (int) ((horizontalOffsets[bid] * scale) + 0.5f);
			int marginTop = (int) ((verticalOffsets[bid] * scale) + 0.5f);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)twilightButton.getLayoutParams();
			if (this.side == 0) {
				layoutParams.setMargins(marginLeft, marginTop, 0, 0);
				layoutParams.gravity = Gravity.LEFT;
				twilightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_wb_twilight_selector,0,0,0);
			} else {
				layoutParams.setMargins(0, marginTop, marginLeft, 0);
				layoutParams.gravity = Gravity.RIGHT;
				twilightButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.btn_wb_twilight_selector,0);
			}
			twilightButton.setLayoutParams(layoutParams);
			bid++;
		}
		if (fluorescentButton.getVisibility() == VISIBLE) {
			int marginLeft = (int) ((horizontalOffsets[bid] * scale) + 0.5f);
			int marginTop = (int) ((verticalOffsets[bid] * scale) + 0.5f);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)fluorescentButton.getLayoutParams();
			if (this.side == 0) {
				layoutParams.setMargins(marginLeft, marginTop, 0, 0);
				layoutParams.gravity = Gravity.LEFT;
				fluorescentButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_wb_fluorescent_selector,0,0,0);
			} else {
				layoutParams.setMargins(0, marginTop, marginLeft, 0);
				layoutParams.gravity = Gravity.RIGHT;
				fluorescentButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.btn_wb_fluorescent_selector,0);
			}
			fluorescentButton.setLayoutParams(layoutParams);
			bid++;
		}
		if (warmFluorescentButton.getVisibility() == VISIBLE) {
			int marginLeft = (int) ((horizontalOffsets[bid] * scale) + 0.5f);
			int marginTop = (int) ((verticalOffsets[bid] * scale) + 0.5f);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)warmFluorescentButton.getLayoutParams();
			if (this.side == 0) {
				layoutParams.setMargins(marginLeft, marginTop, 0, 0);
				layoutParams.gravity = Gravity.LEFT;
				warmFluorescentButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_wb_fluorescent_selector,0,0,0);
			} else {
				layoutParams.setMargins(0, marginTop, marginLeft, 0);
				layoutParams.gravity = Gravity.RIGHT;
				warmFluorescentButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.btn_wb_fluorescent_selector,0);
			}
			warmFluorescentButton.setLayoutParams(layoutParams);
			bid++;
		}
		if (incandescentButton.getVisibility() == VISIBLE) {
			int marginLeft = (int) ((horizontalOffsets[bid] * scale) + 0.5f);
			int marginTop = (int) ((verticalOffsets[bid] * scale) + 0.5f);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)incandescentButton.getLayoutParams();
			if (this.side == 0) {
				layoutParams.setMargins(marginLeft, marginTop, 0, 0);
				layoutParams.gravity = Gravity.LEFT;
				incandescentButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_wb_incandescent_selector,0,0,0);
			} else {
				layoutParams.setMargins(0, marginTop, marginLeft, 0);
				layoutParams.gravity = Gravity.RIGHT;
				incandescentButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.btn_wb_incandescent_selector,0);
			}
			// The last button needs no bid increment, since no button follows it.
			incandescentButton.setLayoutParams(layoutParams);
		}
	}
}
