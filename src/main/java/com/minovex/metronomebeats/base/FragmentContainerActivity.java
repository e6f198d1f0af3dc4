package com.minovex.metronomebeats.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

import metronome.beat.rythm.tap.bpm.free.R;

@SuppressLint("Registered")
public class FragmentContainerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * On a fresh start this adds the fragment from createFragment, tagged with its class name. A
     * null result adds nothing. On a restore that fragment replaces the restored one.
     */
    protected void initFragment(Bundle savedInstanceState, Intent intent) {
        // An empty saved bundle counts as a fresh start.
        if(savedInstanceState==null||savedInstanceState.isEmpty()){
            Fragment fragment= createFragment(intent);
            if(fragment!=null){
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragmentContainer, fragment, fragment.getClass().getName())
                        .commit();
            }
        }else {
            // on restore, a fresh fragment from createFragment takes the place of the first
            // restored one
            List<Fragment> fragmentList=getSupportFragmentManager().getFragments();
            Fragment fragment= createFragment(intent);
            // If nothing was restored, nothing is removed.
            if(fragmentList!=null && fragmentList.size()>0)
            getSupportFragmentManager().beginTransaction().remove(fragmentList.get(0))
                    .add(R.id.fragmentContainer, fragment, fragment.getClass().getName()).commit();
        }
    }

    /**
     * Subclasses override this to supply the content fragment.
     */
    protected Fragment createFragment(Intent intent){
        return null;
    }

}
