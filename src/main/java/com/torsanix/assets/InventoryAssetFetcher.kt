package com.torsanix.assets
