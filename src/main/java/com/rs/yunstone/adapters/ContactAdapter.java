/*
 * Lists phone contacts with a name and a photo, falling back to a default icon when there is no
 * photo. Each row's button opens an SMS composer addressed to the contact, with an invitation text
 * already filled in.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rs.yunstone.R;
import com.rs.yunstone.fragment.AddressBookFragment.ContactInfo;
import com.rs.yunstone.viewholders.ContactViewHolder;

import java.util.List;

public class ContactAdapter extends RSRAdapter<ContactInfo, ContactViewHolder> {

    public ContactAdapter(Context context, List<ContactInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        final ContactInfo contactInfo = getItem(position);
        holder.tvName.setText(contactInfo.contactName);
        // A null photo bitmap falls back to the default drawable, which also replaces any bitmap
        // left on a recycled view.
        if (contactInfo.contactHead != null)
            holder.ivHeader.setImageBitmap(contactInfo.contactHead);
        else holder.ivHeader.setImageResource(R.drawable.ic_hp);

        holder.vBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An smsto: URI with ACTION_SENDTO targets messaging apps, and the "sms_body"
                // extra fills in the message. startActivity throws ActivityNotFoundException when
                // no app handles the intent.
                Uri smsToUri = Uri.parse("smsto:" + contactInfo.contactPhone);
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                sendIntent.putExtra("sms_body", context.getString(R.string.invite_friend_sms_content));
                context.startActivity(sendIntent);
            }
        });
    }
}
