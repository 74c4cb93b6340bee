/*
 * Shows a full-screen dialog where typing a city name runs a prefix search in Firebase Realtime
 * Database and lists up to 20 matching City records in a dropdown. Each text change calls search,
 * which builds a query on the city_keyword child and attaches a one-shot listener. That listener
 * puts a new CityAdapter on the AutoCompleteTextView and hides the progress bar. Picking a row
 * passes that City to the Listener chosen in onAttach and closes the dialog. The adapter and
 * listener fields are shared between the search results and the item click handler.
 */
package com.bridelix.ustimeclock.customCity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import com.zendalia.usclock.customCity.City
import com.zendalia.usclock.customCity.CityAdapter
import com.bridelix.ustimeclock.R
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.util.Locale

class SearchCityDialogFragment : DialogFragment() {

    /**
     * The root reference of the database, so the query orders and filters the root's direct
     * children.
     */
    private var database= FirebaseDatabase.getInstance().reference
    private var mContext: Context? = null
    private var eventListener: ValueEventListener? = null
    private fun search(cityName: String) {
        val query = database.orderByChild("city_keyword").startAt(cityName).endAt(cityName.plus('\uf8ff').trim()).limitToFirst(20)
         // A new listener is made on every keystroke. It removes itself from its own query after
         // its first result, so each query is read once.
         eventListener = object : ValueEventListener {
            // Each listener has its own list, which it fills from its one result.
            var suggestions = mutableListOf<City>()
            // On a failed or denied read, only the progress bar is hidden and the dropdown keeps
            // what it showed before.
            override fun onCancelled(databaseError: DatabaseError) {
                view?.findViewById<ProgressBar?>(R.id.searchProgressBar)?.visibility = View.INVISIBLE
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                suggestions.clear()

                for (snapshot in dataSnapshot.children) {
                    // Children that map to null are skipped, so the list may hold fewer entries
                    // than the query returned.
                    val city = snapshot.getValue(City::class.java)
                    if (city != null) {
                        suggestions.add(city)
                    }
                }
                // A fresh adapter replaces the old one on each result, and only while the fragment
                // still has an activity.
                activity?.applicationContext?.let {
                    adapter = CityAdapter(it, suggestions)
                    requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).setAdapter(adapter)
                    adapter?.notifyDataSetChanged()
                }
                // Hides the progress bar that onTextChanged shows, unless the dialog has gone.
                view?.findViewById<ProgressBar?>(R.id.searchProgressBar)?.visibility = View.INVISIBLE
                query.removeEventListener(this)
            }
        }

        query.addValueEventListener(eventListener!!)
    }

    /**
     * Keeps the keyboard shown and clears the window background, so only the inflated layout
     * draws.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // When the dialog is nested in a fragment, the parent must implement Listener. Otherwise
        // the host context must. Either cast throws ClassCastException if it does not.
        mListener = if (parentFragment != null) {
            parentFragment as Listener?
        } else {
            context as Listener
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_list_dialog, container, false)
    }

    /**
     * Clears the callback so that no pick is delivered to a host that has gone.
     */
    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()

        // Set in onStart, once the dialog and its window exist, so the dialog fills the screen.
        val dialog = requireDialog()
        dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AutoCompleteTextView?>(R.id.autoCompleteTextView)?.isFocusable = true
        requireView().findViewById<AutoCompleteTextView?>(R.id.autoCompleteTextView)?.requestFocus()
        // The Done key closes the keyboard instead of moving focus.
        requireView().findViewById<AutoCompleteTextView?>(R.id.autoCompleteTextView)?.imeOptions = EditorInfo.IME_ACTION_DONE
        requireView().findViewById<AutoCompleteTextView?>(R.id.autoCompleteTextView)?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // Reads from whichever adapter the latest result installed, so the position
                // matches the rows on screen.
                val item = adapter?.getItem(position)
                requireView().findViewById<AutoCompleteTextView?>(R.id.autoCompleteTextView)?.setText(item?.city.toString())
                mListener?.onCityItemClicked(item)
                dismiss()
            }
        }
        requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                        // Every change starts a new query, for example " New " is searched as
                        // "new". Results from earlier keystrokes can still arrive and replace the
                        // dropdown.
                        search(s.toString().lowercase(Locale.getDefault()).trim())
                        requireView().findViewById<ProgressBar?>(R.id.searchProgressBar)?.visibility = View.VISIBLE
                    }

                }
        )
        // A tap on the root view that no child handles closes the dialog.
        view.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {

                dismiss()
            }
        })

    }

    interface Listener {
        /**
         * The item can be null, because the adapter lookup uses safe calls.
         */
        fun onCityItemClicked(item: City?)
    }

    /**
     * Null until the first search result arrives. Item clicks before that pass a null City.
     */
    private var adapter: CityAdapter? = null
    companion object {
        fun newInstance(): SearchCityDialogFragment {
            val fragment = SearchCityDialogFragment()
            val args = Bundle()
            // The bundle is empty, and the fragment reads no arguments.
            fragment.arguments = args
            return fragment
        }
    }

    private var mListener: Listener? = null
}
