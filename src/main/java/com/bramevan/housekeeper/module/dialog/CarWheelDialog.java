/*
 * Two-wheel picker dialog that chooses a province and a city from one list of province-city pairs.
 * The first wheel holds each province once, in the order first seen. Picking on it refills the
 * second wheel with that province's cities and resets that wheel to the top. Confirming reads the
 * current item of each wheel and passes both strings to the listener. The list must be given
 * through show() and must not be empty, since initView reads its first entry.
 */
package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.widge.wheel.WheelPicker;
import com.bramevan.housekeeper.utils.AddressUtil;
import com.zt.baseapp.module.dialog.BaseAnimDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarWheelDialog extends BaseAnimDialog implements WheelPicker.OnItemSelectedListener
{
    private List<AddressUtil.AddressWheel> listData;

    /**
     * wpFirst holds the provinces; wpSecond holds the cities of the chosen province.
     */
    private WheelPicker wpFirst;
    private WheelPicker wpSecond;

    private OnItemSelectListener mOnItemSelectListener;

    public interface OnItemSelectListener
    {
        void select(String provinces, String cities);
    }

    public static CarWheelDialog show(Context context, List<AddressUtil.AddressWheel> list, OnItemSelectListener onItemSelectListener)
    {
        CarWheelDialog carWheelDialog = new CarWheelDialog(context);
        carWheelDialog.listData = list;
        carWheelDialog.mOnItemSelectListener = onItemSelectListener;
        carWheelDialog.show();
        return carWheelDialog;
    }

    protected CarWheelDialog(Context context)
    {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.dialog_car_wheel, null);
    }

    @Override
    protected void initView(View rootView)
    {
        TextView tvSure = (TextView) rootView.findViewById(R.id.tvSure);
        TextView tvCancel = (TextView) rootView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener((view) -> dismiss());
        wpFirst = (WheelPicker) rootView.findViewById(R.id.wpFirst);
        wpSecond = (WheelPicker) rootView.findViewById(R.id.wpSecond);
        wpFirst.setOnItemSelectedListener(this);
        wpSecond.setOnItemSelectedListener(this);
        tvSure.setOnClickListener((view) -> {
            dismiss();
            if (mOnItemSelectListener == null)
                return;
            // Reads each wheel's current data, so the pair matches what the wheels show at the
            // moment of the tap.
            String provinces = wpFirst.getData().get(wpFirst.getCurrentItemPosition()).toString();
            String cities = wpSecond.getData().get(wpSecond.getCurrentItemPosition()).toString();
            mOnItemSelectListener.select(provinces, cities);
        });
        // Both wheels are filled on the io scheduler and set on the main thread a moment later;
        // the second wheel starts with the cities of the first pair's province.
        setFirstData(listData);
        setSecondData(listData, listData.get(0).province);
    }

    private void setFirstData(List<AddressUtil.AddressWheel> list)
    {
        // buffer(list.size()) gathers all provinces into one list, which is then de-duplicated in
        // order: provinces A, A, B give A, B.
        Observable.from(list)
                .map((addWheel) -> addWheel.province)
                .buffer(list.size())
                .map((list1) -> {
                    List<String> firstData = new ArrayList<String>();
                    for (String province : list1)
                    {
                        if (!firstData.contains(province))
                        {
                            firstData.add(province);
                        }
                    }
                    return firstData;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((firstData) -> {
                    wpFirst.setData(firstData);
                });
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position)
    {
        // Only the province wheel drives updates; picks on the city wheel are not handled here.
        if (picker == wpFirst)
            setSecondData(listData, data.toString());
    }

    private void setSecondData(List<AddressUtil.AddressWheel> list, String data)
    {
        // Cities are collected one by one, and the wheel is updated only when the stream
        // completes, after which its selection returns to position 0.
        List<String> secondData = new ArrayList<>();
        Observable.from(list)
                .filter((addWheel) -> addWheel.province.equals(data))
                .map((addWheel) -> addWheel.city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((city) -> {
                    secondData.add(city);
                }, Throwable::printStackTrace, () -> {
                    wpSecond.setData(secondData);
                    wpSecond.setSelectedItemPosition(0);
                });
    }
}
